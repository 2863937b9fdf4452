package com.bellenex.soccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import classi.Acquisti;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    @Test
    public void senzaPagamentoNonRegistraNulla() {
        Billing billing = Robolectric.buildActivity(Billing.class).setup().get();
        billing.findViewById(R.id.btnFigurine).performClick();
        billing.findViewById(R.id.btnPubblicita).performClick();
        assertEquals("Acquisto non pagato", ShadowToast.getTextOfLatestToast());
        Acquisti acquisti = new Acquisti(billing);
        assertEquals(0, acquisti.leggiCredito());
        assertEquals(0, acquisti.leggiAcquistoPub());
        assertFalse(billing.isFinishing());
    }
}
