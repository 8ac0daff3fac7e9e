/*
 * Error handler for deleteAddress, writing an error Resource with no data to the event; the
 * payment data list is not reloaded.
 */
package com.cynenix.pay.screens.list

import com.cynenix.tools.Resource
import com.cynenix.tools.SingleLiveEvent
import io.reactivex.functions.Consumer

class DeleteAddressErrorConsumer(private val addressDelete: SingleLiveEvent<Resource<Unit>>) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        addressDelete.value = Resource.error(e)
    }
}
