/*
 * Holds the list of payment options; being a var, the whole list can be replaced.
 */
package com.cynenix.pay

import androidx.annotation.Keep

@Keep
data class PaymentOptions(
    var paymentOptions: List<PaymentOption>
)
