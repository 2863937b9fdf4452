/*
 * Checks ManageJSon's data calls with no screen open, against the ServerDati started before each
 * test. It covers scorers, results, round flags and team names, the live, updated and note fields
 * of a round's matches for each leg, and the empty answers given for failed requests or unknown
 * ids.
 */
package database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import classi.Giocatore;
import classi.Incontri;
import classi.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ServerDati;

@RunWith(RobolectricTestRunner.class)
public class ManageJSonTest {
    private ManageJSon json;

    @Before
    public void avvia() throws Exception {
        ServerDati.avvia();
        json = new ManageJSon(RuntimeEnvironment.getApplication());
    }

    @Test
    public void chiamateSenzaSchermata() {
        List<Giocatore> marcatori = json.getListaMarcatori();
        assertFalse(marcatori.isEmpty());
        // Scorers must come in non-increasing order of goals; neighbours with equal counts pass.
        for (int i = 1; i < marcatori.size(); i++)
            assertTrue(marcatori.get(i - 1).getGoalFatti() >= marcatori.get(i).getGoalFatti());
        // Swapping the two team ids keeps the score 3-1 but changes the third entry from 0 to 1,
        // so the order of the arguments matters.
        assertArrayEquals(new String[] {"3-1", "", "0"}, json.getRisultati(15, 2));
        assertArrayEquals(new String[] {"3-1", "", "1"}, json.getRisultati(2, 15));
        assertTrue(json.primaGiornata());
        assertFalse(json.primaGiornataRitorno());
        assertFalse(json.ultimaGiornata());
        String[] squadre = json.getSquadre();
        assertEquals(20, squadre.length);
        assertEquals("Atalanta", squadre[0]);
    }

    private Incontri partita(List<Incontri> giornata, String casa) {
        for (Incontri inc : giornata)
            if (inc.getSquadraHome().equals(casa))
                return inc;
        throw new AssertionError(casa);
    }

    @Test
    public void aggiornataLiveENoteSecondoLAndataOIlRitorno() {
        // Round 3 is read as a first leg and round 22 as a return leg; matches are then picked by
        // home team.
        List<Incontri> andata = json.getGiornata(3, false), ritorno = json.getGiornata(22, true);
        // aggiornata 0: a live first leg shows live only in the first-leg view
        assertTrue(partita(andata, "Cagliari").isLive());
        assertFalse(partita(ritorno, "Cagliari").isLive());
        assertFalse(partita(andata, "Cagliari").isAggiornata());
        // aggiornata 1: the first leg is final
        assertTrue(partita(andata, "Atalanta").isAggiornata());
        assertFalse(partita(ritorno, "Atalanta").isAggiornata());
        assertFalse(partita(andata, "Atalanta").isLive());
        // note "1-rinviata": a first-leg note alone
        assertEquals("rinviata", partita(andata, "Inter").getNotaAndata());
        assertNull(partita(andata, "Inter").getNotaRitorno());
        // Matches read with the return flag must report isRitorno, checked here on the first one.
        assertTrue(ritorno.get(0).isRitorno());
    }

    @Test
    public void unaRichiestaFallitaOVuotaDaNullOListeVuote() {
        // Neither a failing request nor one to an unknown page may throw; each must give a result
        // of length 0.
        assertEquals(0, new JSONParser().makeHttpRequest("http://sconosciuto.example/x.php", "GET",
                new ArrayList<NameValuePair>()).length());
        assertEquals(0, new JSONParser().makeHttpRequest("http://www.soccer-data.example/nessuno.php", "POST",
                new ArrayList<NameValuePair>()).length());
        // Unknown ids give null from the single-record lookups and an empty list from getTrofei.
        assertNull(json.CaricaSquadra(99));
        assertNull(json.getSchedaGiocatore(99999));
        assertNull(json.getAllenatore(99));
        assertTrue(json.getTrofei(1).isEmpty());
        // A pair of teams with no match gives three null entries, which is what new String[3]
        // holds.
        assertArrayEquals(new String[3], json.getRisultati(1, 1));
    }
}
