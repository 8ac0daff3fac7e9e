/*
 * Stand-in for Google Pay (com.google.android.gms:play-services-wallet), which no registry serves;
 * Braintree's google-payment and the app call it. Only the members they call. A plain stand-in that
 * answers unpaid: Google Pay is never ready to pay here, and a payment request is cancelled.
 */
package com.google.android.gms.wallet;

import android.content.Intent;

public final class PaymentData {
    private final String json;

    private PaymentData(String json) {
        this.json = json;
    }

    /** Nothing was paid, so no result carries payment data. */
    public static PaymentData getFromIntent(Intent intent) {
        return null;
    }

    public String toJson() {
        return json;
    }
}
