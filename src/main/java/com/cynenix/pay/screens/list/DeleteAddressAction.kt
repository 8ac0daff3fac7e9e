/*
 * Completion handler for deleteAddress: marks the event as a success without data, then calls
 * refresh so the payment data list is fetched again.
 */
package com.cynenix.pay.screens.list

import com.cynenix.tools.Resource
import com.cynenix.tools.SingleLiveEvent
import io.reactivex.functions.Action

class DeleteAddressAction(private val model: PaymentDataViewModel, private val addressDelete: SingleLiveEvent<Resource<Unit>>) : Action {
    override fun run() {
        addressDelete.value = Resource.success()
        model.refresh()
    }
}
