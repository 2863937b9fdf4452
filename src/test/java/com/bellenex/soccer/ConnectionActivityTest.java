/*
 * Checks what the OK button of ConnectionActivity does: with a network it starts MainActivity and
 * finishes, and without one it only finishes.
 */
package com.bellenex.soccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectionActivityTest {

    /**
     * Builds the activity through its full start-up with setup() and clicks OK, so each test only
     * has to inspect the started intent and the finishing state.
     */
    private ConnectionActivity premiOk() {
        ConnectionActivity activity = Robolectric.buildActivity(ConnectionActivity.class).setup().get();
        activity.findViewById(R.id.btnOk).performClick();
        return activity;
    }

    @Test
    public void okConLaReteRiapreLaMainActivity() {
        // Relies on Robolectric's default connectivity, which reports a connected active network.
        ConnectionActivity activity = premiOk();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void okSenzaReteChiudeSoltanto() {
        ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection, so the OK click must start nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        ConnectionActivity activity = premiOk();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
