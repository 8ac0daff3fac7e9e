/*
 * Error handler for updateDiscountable that writes an error Resource to the event; no reload
 * happens on failure.
 */
package com.cynenix.pay.screens.list

import com.cynenix.tools.Resource
import com.cynenix.tools.SingleLiveEvent
import io.reactivex.functions.Consumer

class UpdateDiscountableErrorConsumer(private val update: SingleLiveEvent<Resource<Unit>>) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        update.value = Resource.error(e)
    }
}
