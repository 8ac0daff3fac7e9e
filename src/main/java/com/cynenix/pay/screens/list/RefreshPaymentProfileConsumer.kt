/*
 * Success handler for refreshPaymentProfile, writing the fetched profile straight into the view
 * model's single-profile LiveData as a success Resource.
 */
package com.cynenix.pay.screens.list

import com.cynenix.pay.PaymentDataProfile
import com.cynenix.tools.Resource
import io.reactivex.functions.Consumer

class RefreshPaymentProfileConsumer(private val model: PaymentDataViewModel) : Consumer<PaymentDataProfile> {
    override fun accept(profile: PaymentDataProfile) {
        model._paymentProfile.value = Resource.success(profile)
    }
}
