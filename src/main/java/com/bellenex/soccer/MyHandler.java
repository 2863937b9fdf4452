/*
 * Turns incoming push payloads into one system notification that opens MainActivity. onReceive
 * reads the "msg" string. A message carrying the immediate-forward marker is shown at once with
 * the marker stripped. Any other message is shown once for each team name from the squadre array
 * that it contains and whose setting is 1. sendNotification splits goal messages around the
 * "-ticker-" marker into ticker, subtext and body, and it logs any failure instead of throwing.
 */
package com.bellenex.soccer;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import classi.Settings;

import com.microsoft.windowsazure.notifications.NotificationsHandler;

public class MyHandler extends NotificationsHandler 
{
    /**
     * Every notify call uses this one id, so each new notification replaces the one before rather
     * than stacking.
     */
    public static final int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;
    Context ctx;
    
    NotificationCompat.Builder builder;
        
    @Override
    public void onReceive(Context context, Bundle bundle) 
    {
        // Stored so sendNotification, which takes no context, can reach system services and
        // resources; it must be set before any send.
        ctx = context;
        String nhMessage = bundle.getString("msg");
        
        if(nhMessage.contains("inoltro_messaggio_immediato.")) sendNotification(nhMessage.replace("inoltro_messaggio_immediato.",""));
        else
        {	       	
	       Settings settings = new Settings(context);	 
	       String[] squadre = ctx.getResources().getStringArray(R.array.squadre);	       
	       
	       for(int i = 0; i < squadre.length; ++i)
	       {
	           	String squadra = squadre[i];	          
	        	        	
	           	// Each matching active team triggers its own send of the same text, and the shared
	           	// NOTIFICATION_ID makes repeats overwrite one another.
	           	if(nhMessage.contains(squadra) && (settings.getSquadraAttiva(squadra) == 1)) sendNotification(nhMessage);	           	
	       }
        }
    }               
    	
    private void sendNotification(String nhMessage) 
    {   	
    	try
    	{
    	 mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
    	 
    	 //notificationIntent contiene l'intent della main activity
    	 Intent notificationIntent = new Intent(ctx, MainActivity.class);    	 
    	 notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);    	 
    	 // The millisecond clock is truncated to an int, so each notification gets its own request
    	 // code and PendingIntent.
    	 int requestCode = (int) System.currentTimeMillis();    	 
    	 PendingIntent contentIntent = PendingIntent.getActivity(ctx, requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    	 
    	 String app_name = ctx.getString(R.string.app_name);
    	 
    	 String ticker = nhMessage;
    	 String subText = "";
    	 
    	 if(nhMessage.contains("Goal"))
 		 {
    		// For "Inter 1-0 Goal Rossi -ticker-Serie A", the ticker becomes "Goal Rossi", because
    		// the end index of lastIndexOf minus one also drops the space before the marker. The
    		// subtext becomes "Serie A" and the body becomes "Inter 1-0 Goal Rossi" with any '|'
    		// removed. A goal message without the marker throws here and reaches the catch below.
    		ticker = nhMessage.substring(nhMessage.lastIndexOf("Goal"), nhMessage.lastIndexOf("-ticker-") - 1);
 			subText = nhMessage.substring(nhMessage.lastIndexOf("-ticker-"), nhMessage.length()).replace("-ticker-", "");
 			nhMessage = nhMessage.substring(0, nhMessage.lastIndexOf("-ticker-") - 1);
 			nhMessage = nhMessage.replace("|","");
    	 }		
    	 
    	 Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    	 
    	 NotificationCompat.Builder builder = 
    			 new NotificationCompat.Builder(ctx)
    	     	                               .setSmallIcon(R.drawable.ic_launcher)
    	     	                               .setSound(ringtoneUri)
    	     	                               .setStyle(new NotificationCompat.BigTextStyle().bigText(nhMessage))
    	     	                               .setAutoCancel(true)
        	     	                           .setLights(Color.argb(0x64, 0x17,0xA3, 0x14), 1, 10)
    	     	                               .setContentTitle(app_name)
    	     	                               .setContentText(nhMessage)
    	     	                               .setSubText(subText)
    	     	                               .setTicker(ticker);
    	 
        builder.setContentIntent(contentIntent);
        mNotificationManager.notify(NOTIFICATION_ID, builder.build());
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    		Log.i("test","Errore MyHandler: " +e.getMessage());
    	}
    }    
}
