/*
 * Stand-in for Google Pay (com.google.android.gms:play-services-wallet), which no registry serves;
 * Braintree's google-payment and the app call it. Only the members they call. A plain stand-in that
 * answers unpaid: Google Pay is never ready to pay here, and a payment request is cancelled.
 */
package com.google.android.gms.wallet;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PaymentsClient {
    public final int environment;

    PaymentsClient(int environment) {
        this.environment = environment;
    }

    /** No Google Pay account is set up on this device. */
    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return Tasks.forResult(false);
    }

    /** The user leaves the payment sheet without paying. */
    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
    }
}
