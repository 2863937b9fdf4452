/*
 * Robolectric tests of Billing through its buttons, with IabHelper told whether to answer paid.
 * One test checks that unpaid flows write nothing and leave the activity open. The other checks
 * that paid flows record the credits and the ad removal, and that every screen then hides adView.
 */
package com.bellenex.soccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import classi.Acquisti;

import com.bellenex.soccer.util.IabHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.Avvio;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    /**
     * rispondiPagato sets static state, so it is reset after each test to keep a paid answer from
     * reaching the next one.
     */
    @After
    public void nonPagato() {
        IabHelper.rispondiPagato(false);
    }

    /**
     * Builds a fresh Billing through setup (create, start, resume) and clicks one button; each
     * call gives a new activity.
     */
    private Billing compra(int bottone) {
        Billing billing = Robolectric.buildActivity(Billing.class).setup().get();
        billing.findViewById(bottone).performClick();
        return billing;
    }

    @Test
    public void senzaPagamentoNonRegistraNulla() {
        compra(R.id.btnFigurine);
        // Only the latest toast can be read, so the second purchase's message is checked, while
        // credit and ad flag must both still be at their initial 0.
        Billing billing = compra(R.id.btnPubblicita);
        assertEquals("Acquisto non pagato", ShadowToast.getTextOfLatestToast());
        Acquisti acquisti = new Acquisti(billing);
        assertEquals(0, acquisti.leggiCredito());
        assertEquals(0, acquisti.leggiAcquistoPub());
        assertFalse(billing.isFinishing());
    }

    @Test
    public void pagatoRegistraFigurineERimozioneDellaPubblicita() throws Exception {
        IabHelper.rispondiPagato(true);
        assertTrue(compra(R.id.btnFigurine).isFinishing());
        Billing billing = compra(R.id.btnPubblicita);
        assertTrue(billing.isFinishing());
        Acquisti acquisti = new Acquisti(billing);
        assertEquals(Billing.FIGURINE_PACCHETTO, acquisti.leggiCredito());
        assertEquals(1, acquisti.leggiAcquistoPub());

        // Each screen is opened from the menu by title; with the ad removal bought, adView must be
        // GONE on every one.
        MainActivity activity = Avvio.lancia();
        for (String titolo : new String[] {"Calendario classico", "Live", "Classifica", "Squadre", "Trasferimenti"}) {
            Avvio.apri(activity, titolo);
            assertEquals(titolo, View.GONE, activity.findViewById(R.id.adView).getVisibility());
        }
    }
}
