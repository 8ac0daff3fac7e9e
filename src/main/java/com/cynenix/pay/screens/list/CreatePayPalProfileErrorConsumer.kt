/*
 * Error path of createPayPalProfile: the Throwable becomes an error Resource on the same event,
 * and unlike the success path no refresh follows.
 */
package com.cynenix.pay.screens.list

import com.cynenix.tools.Resource
import com.cynenix.tools.SingleLiveEvent
import io.reactivex.functions.Consumer

class CreatePayPalProfileErrorConsumer(private val createProfile: SingleLiveEvent<Resource<Boolean>>) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        createProfile.value = Resource.error(e)
    }
}
