/*
 * Robolectric tests of the classic calendar opened from the menu. A Spinner picks the matchday.
 * The ListView holds one map per fixture with keys squadre, risultatoA, risultatoR and ritorno.
 * Clicking the first-leg date header sorts the list.
 */
package com.bellenex.soccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Fragment;
import android.widget.ListView;
import android.widget.Spinner;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Avvio;

@RunWith(RobolectricTestRunner.class)
public class CalendarioFragOldTest {
    private MainActivity activity;

    @Before
    public void apri() throws Exception {
        activity = Avvio.lancia();
        Avvio.apri(activity, "Calendario classico");
    }

    /**
     * Rows are read from the adapter as maps, so they need not be laid out on screen.
     */
    private Map<?, ?> riga(int i) {
        return (Map<?, ?>) ((ListView) activity.findViewById(R.id.listViewCalendario)).getAdapter().getItem(i);
    }

    private int righe() {
        return ((ListView) activity.findViewById(R.id.listViewCalendario)).getAdapter().getCount();
    }

    /**
     * The asserts run only after Avvio.attendi, which waits for the reload that the new selection
     * starts.
     */
    private void scegli(int posizione) {
        ((Spinner) activity.findViewById(R.id.spSquadre)).setSelection(posizione);
        Avvio.attendi();
    }

    @Test
    public void unaGiornataElencaLePartiteConAndataERitorno() {
        // The spinner opens on position 2; choosing 0 then lists matchday 1 with its ten fixtures.
        assertEquals(2, ((Spinner) activity.findViewById(R.id.spSquadre)).getSelectedItemPosition());
        assertEquals(10, righe());
        scegli(0);
        assertEquals(10, righe());
        assertEquals("Atalanta - Udinese", riga(0).get("squadre"));
        assertEquals("2-0", riga(0).get("risultatoA"));
        assertEquals("", riga(0).get("risultatoR"));
        assertFalse(riga(0).get("ritorno").toString().isEmpty());
    }

    @Test
    public void lIntestazioneOrdinaPerDataEIlSecondoClicInverte() {
        // Each click flips the order, so the same header first puts Frosinone - Juventus on top
        // and then Atalanta - SPAL.
        activity.findViewById(R.id.txDataAndata).performClick();
        assertEquals("Frosinone - Juventus", riga(0).get("squadre"));
        activity.findViewById(R.id.txDataAndata).performClick();
        assertEquals("Atalanta - SPAL", riga(0).get("squadre"));
    }

    @Test
    public void unaGiornataDiRitornoElencaLeSuePartite() throws Exception {
        // the return half starts when the dates say so; the data is in the first half
        Fragment frag = activity.getFragmentManager().findFragmentById(R.id.contenitore);
        // ritorno is private, so it is set through reflection on the fragment now in the
        // container; it only takes effect at the next spinner selection.
        Field ritorno = CalendarioFragOld.class.getDeclaredField("ritorno");
        ritorno.setAccessible(true);
        ritorno.set(frag, true);
        scegli(0);
        assertEquals(10, righe());
    }
}
