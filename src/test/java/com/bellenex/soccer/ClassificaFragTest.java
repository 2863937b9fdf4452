/*
 * Checks the league table screen after it is opened from a freshly launched MainActivity, reading
 * each row of its ListView adapter as a map keyed by column name. The tests fix the expected
 * order, points, games played, row backgrounds and the tie-breaks: goal difference first, then
 * goals scored.
 */
package com.bellenex.soccer;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Avvio;

@RunWith(RobolectricTestRunner.class)
public class ClassificaFragTest {
    private ListAdapter righe;

    @Before
    public void apri() throws Exception {
        MainActivity activity = Avvio.lancia();
        Avvio.apri(activity, "Classifica");
        righe = ((ListView) activity.findViewById(R.id.listViewClassifica)).getAdapter();
    }

    private Map<?, ?> riga(int i) {
        return (Map<?, ?>) righe.getItem(i);
    }

    @Test
    public void righeInOrdineConPuntiPartiteEColori() {
        assertEquals(20, righe.getCount());
        assertEquals("Roma", riga(0).get("nome"));
        assertEquals(7, riga(0).get("punti"));
        assertEquals(3, riga(0).get("giocate"));
        // For Chievo the points must equal three per win plus one per non-win, less three: 2 wins
        // and 1 non-win would give 6 + 1 - 3 = 4.
        for (int i = 0; i < 20; i++)
            if (riga(i).get("nome").equals("Chievo"))
                assertEquals(3 * (Integer) riga(i).get("vinte") + (Integer) riga(i).get("nonVinte") - 3, riga(i).get("punti"));
        // Expected backgrounds for the top seven rows in order: green for the first four, then
        // yellow, then bg_sq4, then 0 for the seventh; the last row, index 19, expects red.
        int[] colori = {R.drawable.bg_verde, R.drawable.bg_verde, R.drawable.bg_verde, R.drawable.bg_verde,
                R.drawable.bg_giallo, R.drawable.bg_sq4, 0};
        for (int i = 0; i < colori.length; i++)
            assertEquals(colori[i], riga(i).get("colore"));
        assertEquals(R.drawable.bg_rosso, riga(19).get("colore"));
    }

    @Test
    public void aParitaDiPuntiContanoDifferenzaRetiEGoalFatti() {
        // Roma, Sassuolo and Sampdoria have 7 points and +3; Sampdoria scored fewer
        assertEquals("Sampdoria", riga(2).get("nome"));
        // Napoli and Atalanta have 6 points; Napoli's goal difference is higher
        assertEquals("Napoli", riga(3).get("nome"));
        assertEquals("Atalanta", riga(4).get("nome"));
    }
}
