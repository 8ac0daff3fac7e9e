/*
 * Error handler for updateOrCreateAddress, whether the update or the create call failed; it sets
 * an error Resource on the event.
 */
package com.cynenix.pay.screens.list

import com.cynenix.tools.Resource
import com.cynenix.tools.SingleLiveEvent
import io.reactivex.functions.Consumer

class UpdateOrCreateAddressErrorConsumer(private val updateAddress: SingleLiveEvent<Resource<Unit>>) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        updateAddress.value = Resource.error(e)
    }
}
