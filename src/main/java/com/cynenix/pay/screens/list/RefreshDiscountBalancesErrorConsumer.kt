/*
 * Error handler for refreshDiscountBalances; the error Resource keeps the balances last held, or
 * null before any success.
 */
package com.cynenix.pay.screens.list

import com.cynenix.tools.Resource
import io.reactivex.functions.Consumer

class RefreshDiscountBalancesErrorConsumer(private val model: PaymentDataViewModel) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        model._discountBalances.value = Resource.error(e, model._discountBalances.value?.data)
    }
}
