/*
 * Checks the transfers screen. Choosing team 9 in the spinner lists its arrivals, and turning on
 * switch1 lists its departures instead; each row is an adapter map with name, info and
 * club-and-fee text. A second test recreates the activity with departures on and expects no dialog
 * to be left showing.
 */
package com.bellenex.soccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.Avvio;

@RunWith(RobolectricTestRunner.class)
public class TrasferimentiFragTest {

    @Test
    public void arriviEPoiCessioniDiUnaSquadra() throws Exception {
        MainActivity activity = Avvio.lancia();
        Avvio.apri(activity, "Trasferimenti");
        ((Spinner) activity.findViewById(R.id.spSquadre)).setSelection(9);
        Avvio.attendi();
        ListAdapter righe = ((ListView) activity.findViewById(R.id.listViewTrasferiti)).getAdapter();
        assertEquals(2, righe.getCount());
        assertEquals("Cristiano Ronaldo", ((Map<?, ?>) righe.getItem(0)).get("nome"));
        // Info holds age and role in parentheses, and squadra holds the other club and the fee.
        assertEquals("(33 anni Attaccante)", ((Map<?, ?>) righe.getItem(0)).get("info"));
        assertEquals("Da Real Madrid per 117 mln €", ((Map<?, ?>) righe.getItem(0)).get("squadra"));

        ((Switch) activity.findViewById(R.id.switch1)).setChecked(true);
        Avvio.attendi();
        // Read again after the switch, since the list may have been given a new adapter.
        righe = ((ListView) activity.findViewById(R.id.listViewTrasferiti)).getAdapter();
        assertEquals(2, righe.getCount());
        assertEquals("Gonzalo Higuaín", ((Map<?, ?>) righe.getItem(0)).get("nome"));
        assertEquals("A Milan per 18 mln €", ((Map<?, ?>) righe.getItem(0)).get("squadra"));
    }

    @Test
    public void ruotandoConLeCessioniAcceseNonRestaUnAttesaAperta() throws Exception {
        MainActivity activity = Avvio.lancia();
        Avvio.apri(activity, "Trasferimenti");
        ((Switch) activity.findViewById(R.id.switch1)).setChecked(true);
        Avvio.attendi();
        // Recreates the activity while departures are on; afterwards every dialog shown during the
        // test, waiting ones included, must be closed.
        activity.recreate();
        Avvio.attendi();
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            assertFalse(dialog.isShowing());
    }
}
