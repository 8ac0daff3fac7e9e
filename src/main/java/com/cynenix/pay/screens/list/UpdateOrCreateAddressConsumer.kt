/*
 * Success handler for both branches of updateOrCreateAddress: the result, typed Any, is not read;
 * the event is set to success, then the list reloads.
 */
package com.cynenix.pay.screens.list

import com.cynenix.tools.Resource
import com.cynenix.tools.SingleLiveEvent
import io.reactivex.functions.Consumer

class UpdateOrCreateAddressConsumer(private val model: PaymentDataViewModel, private val updateAddress: SingleLiveEvent<Resource<Unit>>) : Consumer<Any> {
    override fun accept(any: Any) {
        updateAddress.value = Resource.success()
        model.refresh()
    }
}
