package com.microsoft.windowsazure.notifications;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the Azure notifications handler base class, which no registry here serves: the
 * app extends it and NotificationsBroadcastReceiver hands it each push's extras.
 */
public abstract class NotificationsHandler {

    public void onReceive(Context context, Bundle bundle) {
    }
}
