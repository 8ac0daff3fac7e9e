/*
 * On success, posts the Boolean to the caller's event first, then calls refresh on
 * PaymentDataViewModel so the payment data list is fetched again.
 */
package com.cynenix.pay.screens.list

import com.cynenix.tools.Resource
import com.cynenix.tools.SingleLiveEvent
import io.reactivex.functions.Consumer

class CreatePayPalProfileConsumer(private val model: PaymentDataViewModel, private val createProfile: SingleLiveEvent<Resource<Boolean>>) : Consumer<Boolean> {
    override fun accept(b: Boolean) {
        createProfile.value = Resource.success(b)
        model.refresh()
    }
}
