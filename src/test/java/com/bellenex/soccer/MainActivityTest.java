/*
 * Checks MainActivity's start-up. With a network it first shows CalendFragment, and each listed
 * menu title puts its own fragment into R.id.contenitore. Without a network it starts
 * ConnectionActivity and finishes.
 */
package com.bellenex.soccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.Avvio;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void apreIlCalendarioEOgniSchermataDalMenu() throws Exception {
        MainActivity activity = Avvio.lancia();
        // Before any menu choice, the first screen after launch must be CalendFragment.
        assertEquals(CalendFragment.class, activity.getFragmentManager().findFragmentById(R.id.contenitore).getClass());
        // titoli and schermate are parallel arrays: entry i of each is the title opened and the
        // fragment class expected. Ending on Calendario shows that going back to the first screen
        // swaps it in again.
        String[] titoli = {"Calendario classico", "Live", "Classifica", "Squadre", "Trasferimenti", "Calendario"};
        Class<?>[] schermate = {CalendarioFragOld.class, LiveFrag.class, ClassificaFrag.class, SquadreFrag.class,
                TrasferimentiFrag.class, CalendFragment.class};
        for (int i = 0; i < titoli.length; i++) {
            Avvio.apri(activity, titoli[i]);
            assertEquals(schermate[i], activity.getFragmentManager().findFragmentById(R.id.contenitore).getClass());
        }
    }

    @Test
    public void senzaReteApreConnectionActivity() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the activity's own set-up must already start ConnectionActivity.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(ConnectionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
