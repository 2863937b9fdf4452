/*
 * Checks how MyHandler turns push messages into notifications. Each test sends the Google Cloud
 * Messaging receive broadcast with a msg extra, runs the main looper and reads back the
 * notification posted under NOTIFICATION_ID. The tests expect a forwarded message to lose its
 * marker, a message that names no team to post nothing, and a ticker part to be split out.
 */
package com.bellenex.soccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.microsoft.windowsazure.notifications.NotificationsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push reaches MyHandler through the receiver declared in the manifest. */
@RunWith(RobolectricTestRunner.class)
public class MyHandlerTest {
    private Application app;

    @Before
    public void registra() {
        app = RuntimeEnvironment.getApplication();
        // Registers MyHandler as the handler of pushes for SENDER_ID before each test; push
        // depends on this having run.
        NotificationsManager.handleNotifications(app, MainActivity.SENDER_ID, MyHandler.class);
    }

    private Notification push(String msg) {
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .setPackage(app.getPackageName()).putExtra("msg", msg));
        // Idling the main looper runs any work the broadcast queued, before the notification is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Gives null when nothing was posted under that id, which the test without a team relies
        // on.
        return shadowOf(nm).getNotification(MyHandler.NOTIFICATION_ID);
    }

    private static String testo(Notification n, String chiave) {
        CharSequence cs = n.extras.getCharSequence(chiave);
        return cs == null ? null : cs.toString();
    }

    @Test
    public void messaggioInoltratoSenzaMarcatore() {
        Notification n = push("inoltro_messaggio_immediato.Aggiornamento disponibile");
        assertEquals("Aggiornamento disponibile", testo(n, Notification.EXTRA_TEXT));
        assertEquals(app.getString(R.string.app_name), testo(n, Notification.EXTRA_TITLE));
    }

    @Test
    public void messaggioDiUnaSquadraAttivaSoltanto() {
        assertNull(push("Nessuna squadra nominata"));
        Notification n = push("Juventus in campo alle 20:45");
        assertEquals("Juventus in campo alle 20:45", testo(n, Notification.EXTRA_TEXT));
    }

    @Test
    public void goalConTicker() {
        // Expected split: ticker Goal Ronaldo taken from between the bar and -ticker-, subtext 45'
        // from after the marker, and text made of the score and the ticker joined by a space where
        // the bar was.
        Notification n = push("Juventus 1-0 Napoli| Goal Ronaldo -ticker-45'");
        assertEquals("Goal Ronaldo", n.tickerText.toString());
        assertEquals("45'", testo(n, Notification.EXTRA_SUB_TEXT));
        assertEquals("Juventus 1-0 Napoli Goal Ronaldo", testo(n, Notification.EXTRA_TEXT));
    }
}
