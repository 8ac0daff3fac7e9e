/*
 * Stand-in for Google Pay (com.google.android.gms:play-services-wallet), which no registry serves;
 * Braintree's google-payment and the app call it. Only the members they call. A plain stand-in that
 * answers unpaid: Google Pay is never ready to pay here, and a payment request is cancelled.
 */
package com.google.android.gms.wallet;

public final class WalletConstants {
    public static final int ENVIRONMENT_PRODUCTION = 1;
    public static final int ENVIRONMENT_TEST = 3;
    public static final int TOTAL_PRICE_STATUS_NOT_CURRENTLY_KNOWN = 1;
    public static final int TOTAL_PRICE_STATUS_ESTIMATED = 2;
    public static final int TOTAL_PRICE_STATUS_FINAL = 3;
    public static final int PAYMENT_METHOD_TOKENIZATION_TYPE_PAYMENT_GATEWAY = 1;

    private WalletConstants() {
    }
}
