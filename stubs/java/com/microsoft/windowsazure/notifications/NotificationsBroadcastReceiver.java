package com.microsoft.windowsazure.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the Azure notifications receiver, declared in the manifest: it hands each incoming
 * push's extras to the handler class registered with NotificationsManager.
 */
public class NotificationsBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String handler = context.getSharedPreferences(NotificationsManager.PREFERENZE, Context.MODE_PRIVATE)
                .getString(NotificationsManager.HANDLER, null);
        if (handler == null)
            return;
        try {
            ((NotificationsHandler) Class.forName(handler).getDeclaredConstructor().newInstance())
                    .onReceive(context, intent.getExtras());
        } catch (ReflectiveOperationException e) {
            Log.e("NotificationsBroadcastReceiver", "Handler non valido: " + handler, e);
        }
    }
}
