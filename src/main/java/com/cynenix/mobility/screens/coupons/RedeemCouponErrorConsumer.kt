/*
 * Reports a failed coupon redemption by posting an error Resource with the throwable into
 * _enterCoupon.
 */
package com.cynenix.mobility.screens.coupons

import com.cynenix.tools.Resource
import io.reactivex.functions.Consumer

class RedeemCouponErrorConsumer(private val viewModel: CouponsViewModel) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        viewModel._enterCoupon.value = Resource.error(error)
    }
}
