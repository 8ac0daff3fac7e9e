/*
 * Marks a redemption as successful in _enterCoupon; the returned DiscountBalance is dropped, so
 * observers get a success with no payload.
 */
package com.cynenix.mobility.screens.coupons

import com.cynenix.pay.models.DiscountBalance
import com.cynenix.tools.Resource
import io.reactivex.functions.Consumer

class RedeemCouponSuccessConsumer(private val viewModel: CouponsViewModel) : Consumer<DiscountBalance> {
    override fun accept(balance: DiscountBalance) {
        viewModel._enterCoupon.value = Resource.success()
    }
}
