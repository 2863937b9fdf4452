/*
 * Checks the teams screen. The tests cover the roster, coach and trophy counts of the tenth team,
 * the trophy dialog, and what a tap on a player does with and without sticker credit. Each test
 * launches MainActivity, stores the credit through Acquisti before opening Squadre, then taps
 * child 9 of layoutSquadre, which must show Juventus.
 */
package com.bellenex.soccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import classi.Acquisti;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Avvio;

@RunWith(RobolectricTestRunner.class)
public class SquadreFragTest {
    private MainActivity activity;

    private void apriJuventus(int credito) throws Exception {
        activity = Avvio.lancia();
        // The credit is stored before the Squadre screen opens and before any player is tapped.
        new Acquisti(activity).setCredito(credito);
        Avvio.apri(activity, "Squadre");
        ((LinearLayout) activity.findViewById(R.id.layoutSquadre)).getChildAt(9).performClick();
    }

    private TextView figlio(int layout, int i) {
        return (TextView) ((LinearLayout) activity.findViewById(layout)).getChildAt(i);
    }

    private String testo(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void unaSquadraRiempieRuoliAllenatoreETrofei() throws Exception {
        apriJuventus(0);
        assertEquals("Juventus", ((TextView) activity.findViewById(R.id.txViNomeSq)).getText().toString());
        assertEquals("Szczęsny", figlio(R.id.layoutPortieri, 0).getText().toString());
        assertEquals("Bonucci", figlio(R.id.layoutDifensoriA, 1).getText().toString());
        assertEquals("Matuidi", figlio(R.id.layoutCentrA, 1).getText().toString());
        assertEquals("Ronaldo", figlio(R.id.layoutAttaccA, 0).getText().toString());
        assertEquals("Massimiliano Allegri", ((TextView) activity.findViewById(R.id.imgAlle1)).getText().toString());
        // Expected counts for the ten trophy slots in order; the first, 3, matches the three
        // seasons the dialog lists below.
        String[] trofei = {"3", "1", "0", "1", "0", "1", "0", "0", "0", "0"};
        for (int i = 0; i < trofei.length; i++)
            assertEquals(trofei[i], figlio(R.id.layoutTrofei, i).getText().toString());
        figlio(R.id.layoutTrofei, 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("3 Scudetti", testo(dialog, R.id.txNomeCalc));
        // Each season ends with a newline, including the last.
        assertEquals("2015-16\n2016-17\n2017-18\n", testo(dialog, R.id.txTrofeo));
    }

    @Test
    public void senzaCreditoUnGiocatoreApreBilling() throws Exception {
        apriJuventus(0);
        figlio(R.id.layoutAttaccA, 0).performClick();
        // With credit 0, the tap must start the Billing activity instead of a purchase.
        assertEquals(Billing.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void conCreditoSiCompraLaFigurinaESiApreLaScheda() throws Exception {
        apriJuventus(2);
        figlio(R.id.layoutAttaccA, 0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Avvio.attendi();
        // Buying costs one credit, so the 2 stored by apriJuventus must drop to 1.
        assertEquals(1, new Acquisti(activity).leggiCredito());
        assertEquals(1, new Acquisti(1006, activity, "Acquisti").getAcquistato());
        // A missing file has length 0, so this fails whether the image was never saved or was
        // saved empty.
        assertTrue(new File(activity.getFilesDir(), "p1006.png").length() > 0);
        assertTrue(((TextView) activity.findViewById(R.id.txViCredito)).getText().toString().contains(" 1 figurina"));

        // A second tap on the player, now bought, must open the player card instead of the
        // purchase prompt.
        figlio(R.id.layoutAttaccA, 0).performClick();
        Dialog scheda = ShadowDialog.getLatestDialog();
        assertEquals("Cristiano Ronaldo", testo(scheda, R.id.txNomeCalc));
        assertEquals("#7", testo(scheda, R.id.txNumero));
        assertEquals("2", testo(scheda, R.id.txPresenze));
    }

    @Test
    public void unIdFuoriDalleTabelleDaIlToast() throws Exception {
        apriJuventus(2);
        // The view is tagged with an id that the tables do not hold and is passed straight to
        // playerClick, which must show the insesistente toast.
        TextView sconosciuto = new TextView(activity);
        sconosciuto.setTag(99999);
        ((SquadreFrag) activity.getFragmentManager().findFragmentById(R.id.contenitore)).playerClick(sconosciuto);
        assertEquals(activity.getString(R.string.insesistente), ShadowToast.getTextOfLatestToast());
    }
}
