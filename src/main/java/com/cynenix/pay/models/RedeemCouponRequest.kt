/*
 * Wraps a single coupon code, and @Keep guards it from shrinking.
 */
package com.cynenix.pay.models

import androidx.annotation.Keep

@Keep
class RedeemCouponRequest(val couponCode: String)
