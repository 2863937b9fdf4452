package com.microsoft.windowsazure.notifications;

import android.content.Context;

/**
 * Stand-in for the Azure notifications manager: it remembers which handler class receives the
 * pushes; the push service itself is not rebuilt, so the sender id is not used.
 */
public class NotificationsManager {
    static final String PREFERENZE = "notifications";
    static final String HANDLER = "handler";

    /**
     * Ignores senderId; no GCM registration happens.
     */
    public static void handleNotifications(Context context, String senderId,
            Class<? extends NotificationsHandler> notificationsHandlerClass) {
        context.getSharedPreferences(PREFERENZE, Context.MODE_PRIVATE).edit()
                .putString(HANDLER, notificationsHandlerClass.getName()).apply();
    }
}
