/*
 * Success handler for refreshDiscountBalances: replaces the view model's discount balances with a
 * success Resource holding the fetched value.
 */
package com.cynenix.pay.screens.list

import com.cynenix.pay.models.MyDiscounts
import com.cynenix.tools.Resource
import io.reactivex.functions.Consumer

class RefreshDiscountBalancesConsumer(private val model: PaymentDataViewModel) : Consumer<MyDiscounts> {
    override fun accept(discounts: MyDiscounts) {
        model._discountBalances.value = Resource.success(discounts)
    }
}
