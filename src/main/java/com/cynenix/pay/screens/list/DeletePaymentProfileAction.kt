/*
 * Completion handler for deletePaymentProfile: sets a success Resource without data, then calls
 * refresh so the payment data list is fetched again.
 */
package com.cynenix.pay.screens.list

import com.cynenix.tools.Resource
import com.cynenix.tools.SingleLiveEvent
import io.reactivex.functions.Action

class DeletePaymentProfileAction(private val model: PaymentDataViewModel, private val deleteProfile: SingleLiveEvent<Resource<Unit>>) : Action {
    override fun run() {
        deleteProfile.value = Resource.success()
        model.refresh()
    }
}
