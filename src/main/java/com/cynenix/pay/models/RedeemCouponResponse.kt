/*
 * Wraps one DiscountBalance, and @Keep guards it from shrinking.
 */
package com.cynenix.pay.models

import androidx.annotation.Keep

@Keep
class RedeemCouponResponse(val discountBalance: DiscountBalance)
