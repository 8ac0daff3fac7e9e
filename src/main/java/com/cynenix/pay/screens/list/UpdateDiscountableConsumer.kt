/*
 * Success handler for updateDiscountable: the PaymentProfileApiResponse it receives is not read;
 * the event gets a success without data, and refresh reloads the whole payment data list.
 */
package com.cynenix.pay.screens.list

import com.cynenix.pay.PaymentProfileApiResponse
import com.cynenix.tools.Resource
import com.cynenix.tools.SingleLiveEvent
import io.reactivex.functions.Consumer

class UpdateDiscountableConsumer(private val model: PaymentDataViewModel, private val update: SingleLiveEvent<Resource<Unit>>) : Consumer<PaymentProfileApiResponse> {
    override fun accept(paymentProfileApiResponse: PaymentProfileApiResponse) {
        update.value = Resource.success()
        model.refresh()
    }
}
