/*
 * Each button launches the purchase flow for its own SKU. One shared listener handles both
 * outcomes, and the SKU it gets back decides which Acquisti record is written.
 */
package com.bellenex.soccer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import classi.Acquisti;

import com.bellenex.soccer.util.IabHelper;
import com.bellenex.soccer.util.IabResult;

/**
 * Sells a pack of figurine credits and the ad removal. After a paid purchase it records it
 * through Acquisti and closes.
 */
public class Billing extends Activity {
    static final String SKU_FIGURINE = "figurine";
    static final String SKU_PUBBLICITA = "rimuovi_pubblicita";
    /**
     * Credits added per paid figurine purchase; for example, a credit of 5 becomes 15.
     */
    static final int FIGURINE_PACCHETTO = 10;

    private IabHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing);
        mHelper = new IabHelper(this);
    }

    public void btnFigurine_OnClick(View view) {
        mHelper.launchPurchaseFlow(SKU_FIGURINE, mPurchaseFinishedListener);
    }

    public void btnPubblicita_OnClick(View view) {
        mHelper.launchPurchaseFlow(SKU_PUBBLICITA, mPurchaseFinishedListener);
    }

    private final IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, String sku) {
            // The result message is shown on failure too, and in that case the activity stays
            // open.
            Toast.makeText(Billing.this, result.getMessage(), Toast.LENGTH_LONG).show();
            if (!result.isSuccess())
                return;
            Acquisti acquisti = new Acquisti(Billing.this);
            // Any SKU other than figurine is recorded as the ad removal.
            if (sku.equals(SKU_FIGURINE))
                acquisti.setCredito(acquisti.leggiCredito() + FIGURINE_PACCHETTO);
            else
                acquisti.setAcquistoPub();
            finish();
        }
    };
}
