/*
 * Robolectric tests of the calendar shown at launch: the matchday tab strip in layoutScroll, the
 * RecyclerView of fixture rows, and the report dialog or toast that a row opens. The helpers read
 * a row's text by child index and send a raw touch down and up to the list. Avvio.attendi waits
 * for background loads before each set of asserts.
 */
package com.bellenex.soccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Avvio;

@RunWith(RobolectricTestRunner.class)
public class CalendFragmentTest {
    private MainActivity activity;
    private RecyclerView righe;

    @Before
    public void apri() throws Exception {
        activity = Avvio.lancia();
        righe = (RecyclerView) activity.findViewById(R.id.recycler_view);
    }

    /**
     * i is the child view index, i.e. the ith row laid out, not an adapter position.
     */
    private String riga(int i, int id) {
        return ((TextView) righe.getChildAt(i).findViewById(id)).getText().toString();
    }

    private void tocca(int i) {
        premi(righe.getChildAt(i));
        Avvio.attendi();
    }

    /**
     * The touch lands 5 px inside the row's top left corner. Down and up at the same point, 50 ms
     * apart, make a tap that goes through the RecyclerView's touch handling instead of
     * performClick.
     */
    private void premi(View riga) {
        float x = riga.getLeft() + 5, y = riga.getTop() + 5;
        long t = SystemClock.uptimeMillis();
        righe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        righe.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Tabs are zero-indexed children, so matchday n is child n - 1; e.g. matchday 20 is child 19.
     */
    private void scegliGiornata(int n) {
        ((LinearLayout) activity.findViewById(R.id.layoutScroll)).getChildAt(n - 1).performClick();
        Avvio.attendi();
    }

    @Test
    public void giornataCorrenteConLePartiteLiveInTesta() {
        TextView tab = (TextView) ((LinearLayout) activity.findViewById(R.id.layoutScroll)).getChildAt(2);
        // The third tab is the current matchday and carries the highlight colour. Live matches are
        // listed first, so row 0 is Cagliari at 67 minutes.
        assertEquals(Color.rgb(237, 165, 16), tab.getCurrentTextColor());
        assertEquals(10, righe.getChildCount());
        assertEquals("Cagliari", riga(0, R.id.txSqH));
        assertEquals("67'", riga(0, R.id.txMin));
        assertEquals("rinviata", riga(9, R.id.txNota));
    }

    @Test
    public void unaTabCaricaUnAltraGiornataAncheDiRitorno() {
        scegliGiornata(1);
        assertEquals(10, righe.getChildCount());
        assertEquals("Atalanta", riga(0, R.id.txSqH));
        assertEquals("2-0", riga(0, R.id.txScore));
        // Matchday 20 is a return leg, so the first-leg away side Udinese now shows on the left
        // and the score is still empty.
        scegliGiornata(20);
        assertEquals(10, righe.getChildCount());
        assertEquals("Udinese", riga(0, R.id.txSqH));
        assertEquals("Atalanta", riga(0, R.id.txSqA));
        assertEquals("", riga(0, R.id.txScore));
    }

    @Test
    public void unaGiornataSceltaMentreUnAltraCaricaLaSostituisceENessunaRigaVecchiaSiApre() {
        // The row view is taken before switching, so the tap hits a row of the old matchday while
        // the new one loads. The last choice, matchday 2, must win, and no dialog may open.
        View vecchia = righe.getChildAt(4);
        LinearLayout tab = (LinearLayout) activity.findViewById(R.id.layoutScroll);
        tab.getChildAt(0).performClick();
        premi(vecchia);
        tab.getChildAt(1).performClick();
        Avvio.attendi();
        assertEquals(10, righe.getChildCount());
        assertEquals("Torino", riga(0, R.id.txSqH));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void unReportCheArrivaDopoAverLasciatoLaSchermataNonMostraNulla() {
        // The tap starts loading the report and the screen is left before it arrives, so no toast
        // may appear.
        premi(righe.getChildAt(6));
        Avvio.apri(activity, "Classifica");
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unaPartitaApreLaCronacaPerMinutoEUnaSenzaReportIlToast() {
        // Row 4 has a report. Its dialog list must hold 11 events with non-decreasing minutes,
        // read after the apostrophe is stripped, e.g. "45'" gives 45.
        tocca(4);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView eventi = (ListView) dialog.findViewById(R.id.listViewLiveStat);
        assertEquals(11, eventi.getAdapter().getCount());
        int precedente = 0;
        for (int i = 0; i < eventi.getAdapter().getCount(); i++) {
            int min = Integer.parseInt(((java.util.Map<?, ?>) eventi.getAdapter().getItem(i)).get("min").toString().replace("'", ""));
            assertTrue(min >= precedente);
            precedente = min;
        }
        // The dialog is closed before the next tap; row 6 has no report, so it gives the
        // noDettagli toast.
        dialog.findViewById(R.id.imgCloseStat).performClick();
        tocca(6);
        assertEquals(activity.getString(R.string.noDettagli), ShadowToast.getTextOfLatestToast());
    }
}
