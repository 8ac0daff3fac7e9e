/*
 * Publishes a Boolean result as a success Resource on the SingleLiveEvent passed in at
 * construction, and reloads nothing afterwards.
 */
package com.cynenix.pay.screens.list

import com.cynenix.tools.Resource
import com.cynenix.tools.SingleLiveEvent
import io.reactivex.functions.Consumer

class CreateCreditCardProfileConsumer(private val createProfile: SingleLiveEvent<Resource<Boolean>>) : Consumer<Boolean> {
    override fun accept(b: Boolean) {
        createProfile.value = Resource.success(b)
    }
}
