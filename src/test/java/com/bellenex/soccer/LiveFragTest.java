/*
 * Checks the live-results screen with the phone set to GMT+09:00: the listed matches, the dialog
 * or toast a row tap gives, and the commentary dialog. The JVM default time zone is saved when the
 * test instance is built, switched before MainActivity launches and put back after each test.
 * Kick-off times shown on screen can then be checked against Rome time converted to that zone.
 */
package com.bellenex.soccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.Map;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Avvio;

@RunWith(RobolectricTestRunner.class)
public class LiveFragTest {
    private final TimeZone zona = TimeZone.getDefault();
    private MainActivity activity;
    private ListView partite;

    @Before
    public void apri() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+09:00"));
        activity = Avvio.lancia();
        Avvio.apri(activity, "Live");
        partite = (ListView) activity.findViewById(R.id.listViewPartite);
    }

    @After
    public void ripristina() {
        TimeZone.setDefault(zona);
    }

    /**
     * Returns the index of the first row whose home team equals squadra; a missing team fails the
     * test with the team name as the message.
     */
    private int cerca(String squadra) {
        for (int i = 0; i < partite.getAdapter().getCount(); i++)
            if (((Map<?, ?>) partite.getAdapter().getItem(i)).get("sqA").equals(squadra))
                return i;
        throw new AssertionError(squadra);
    }

    /**
     * Passes the row's view, position and id to performItemClick as a tap would, then calls
     * Avvio.attendi before the caller looks for the dialog or toast.
     */
    private void tocca(int i) {
        partite.performItemClick(partite.getAdapter().getView(i, null, partite), i, i);
        Avvio.attendi();
    }

    @Test
    public void soloLaGiornataInCorsoConNomiAccorciatiEOrariNelFusoDelTelefono() {
        assertEquals(10, partite.getAdapter().getCount());
        // the refresh leaves each match on its own row
        assertEquals("Genoa", ((Map<?, ?>) partite.getAdapter().getItem(cerca("Inter"))).get("sqB"));
        Map<?, ?> empoli = (Map<?, ?>) partite.getAdapter().getItem(cerca("Empoli"));
        assertEquals("Milan", empoli.get("sqB"));
        // Works out the UTC hour of 18:00 Rome time today and shifts it nine hours, wrapping past
        // midnight; with Rome at UTC+2 that is 16 + 9 = 25, expected as 1:00.
        int oraUtc = LocalDate.now().atTime(18, 0).atZone(ZoneId.of("Europe/Rome")).withZoneSameInstant(ZoneOffset.UTC).getHour();
        assertEquals((oraUtc + 9) % 24 + ":00", empoli.get("minuto"));
        assertEquals("67'", ((Map<?, ?>) partite.getAdapter().getItem(cerca("Cagliari"))).get("minuto"));
    }

    @Test
    public void unaPartitaGiocataApreIDettagliUnaDaGiocareIlToast() {
        tocca(cerca("Roma"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Roma 3 - 1 Bologna", ((TextView) dialog.findViewById(R.id.txPartitaStatH)).getText().toString());
        assertEquals("3 - 1", ((TextView) dialog.findViewById(R.id.txPrimoTempoStat)).getText().toString());
        ListAdapter eventi = ((ListView) dialog.findViewById(R.id.listViewLiveStat)).getAdapter();
        // The Roma dialog must list eleven events, with the goal icon under imgLeft at index 2 and
        // a card icon under imgRigth at index 3.
        assertEquals(11, eventi.getCount());
        assertEquals(R.drawable.goal, ((Map<?, ?>) eventi.getItem(2)).get("imgLeft"));
        assertEquals(R.drawable.card_w, ((Map<?, ?>) eventi.getItem(3)).get("imgRigth"));
        dialog.dismiss();
        tocca(cerca("Napoli"));
        // Napoli's row opens no details but a toast with the noDettagli string.
        assertEquals(activity.getString(R.string.noDettagli), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void laCronacaDopoUnAggiornamento() {
        activity.findViewById(R.id.btnCronaca).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListAdapter cronaca = ((ListView) dialog.findViewById(R.id.listViewLiveStat)).getAdapter();
        // The commentary holds 45 entries; entry 0 pairs a minute with a booking, and entry 8
        // pairs a final score with Terminata.
        assertEquals(45, cronaca.getCount());
        assertEquals("2", ((Map<?, ?>) cronaca.getItem(0)).get("l1"));
        assertEquals("Ammonito Rafael Tolói (Atalanta)", ((Map<?, ?>) cronaca.getItem(0)).get("l2"));
        assertEquals("Atalanta 2-1 SPAL", ((Map<?, ?>) cronaca.getItem(8)).get("l1"));
        assertEquals("Terminata", ((Map<?, ?>) cronaca.getItem(8)).get("l2"));
    }
}
