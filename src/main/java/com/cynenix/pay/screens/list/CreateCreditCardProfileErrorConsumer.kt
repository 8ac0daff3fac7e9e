/*
 * Turns a Throwable from a credit card profile request into an error Resource with no data, set on
 * the given SingleLiveEvent.
 */
package com.cynenix.pay.screens.list

import com.cynenix.tools.Resource
import com.cynenix.tools.SingleLiveEvent
import io.reactivex.functions.Consumer

class CreateCreditCardProfileErrorConsumer(private val createProfile: SingleLiveEvent<Resource<Boolean>>) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        createProfile.value = Resource.error(e)
    }
}
