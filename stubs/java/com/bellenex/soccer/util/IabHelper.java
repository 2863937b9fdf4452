package com.bellenex.soccer.util;

import android.content.Context;

/**
 * Stand-in for Google Play in-app billing, which is not rebuilt: every purchase is answered
 * unpaid with a failing IabResult. Only a test's own call to rispondiPagato(true) makes it
 * answer paid.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    private static boolean pagato = false;

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, String sku);
    }

    public IabHelper(Context ctx) {
    }

    /** For tests only: whether the next purchases are answered paid. */
    public static void rispondiPagato(boolean pagamento) {
        pagato = pagamento;
    }

    public void launchPurchaseFlow(String sku, OnIabPurchaseFinishedListener listener) {
        IabResult result = pagato
                ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Acquisto completato")
                : new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Acquisto non pagato");
        // Answers at once, with no Play purchase screen.
        listener.onIabPurchaseFinished(result, sku);
    }
}
