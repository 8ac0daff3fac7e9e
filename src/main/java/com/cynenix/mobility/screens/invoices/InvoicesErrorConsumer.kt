/*
 * Turns an RxJava error into an error Resource on the given invoices event; the item must be a
 * Throwable.
 */
package com.cynenix.mobility.screens.invoices

import com.cynenix.tools.Resource
import com.cynenix.tools.SingleLiveEvent
import io.reactivex.functions.Consumer

class InvoicesErrorConsumer(private val invoices: SingleLiveEvent<in Resource<Nothing>>) : Consumer<Any> {
	override fun accept(it: Any) {
		invoices.value = Resource.error<Nothing>(it as Throwable)
	}
}
