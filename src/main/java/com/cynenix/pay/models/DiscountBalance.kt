package com.cynenix.pay.models

import androidx.annotation.Keep
import java.math.BigDecimal

/**
 * The credit a redeemed coupon added to the user's discounts.
 */
@Keep
data class DiscountBalance(
    val amount: BigDecimal
)
