/*
 * Publishes a loaded credit as a success Resource on the given event; the item must be a
 * BalanceDetails, or the cast throws.
 */
package com.cynenix.mobility.screens.invoices

import com.cynenix.pay.models.BalanceDetails
import com.cynenix.tools.Resource
import com.cynenix.tools.SingleLiveEvent
import io.reactivex.functions.Consumer

class CreditsSuccessConsumer(private val credits: SingleLiveEvent<Resource<BalanceDetails>>) : Consumer<Any> {
	override fun accept(t: Any) {
		credits.value = Resource.success(t as BalanceDetails)
	}
}
