/*
 * Error handler for refreshPaymentProfile; keeps the last known profile in the error Resource, or
 * null if none was loaded.
 */
package com.cynenix.pay.screens.list

import com.cynenix.tools.Resource
import io.reactivex.functions.Consumer

class RefreshPaymentProfileErrorConsumer(private val model: PaymentDataViewModel) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        model._paymentProfile.value = Resource.error(e, model._paymentProfile.value?.data)
    }
}
