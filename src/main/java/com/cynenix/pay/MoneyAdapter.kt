/*
 * Moshi adapter that reads JSON numbers into BigDecimal through the double's decimal form; writing
 * always throws.
 */
package com.cynenix.pay

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import java.math.BigDecimal

object MoneyAdapter {

    @FromJson @JvmStatic
    fun fromJson(money: Double) = BigDecimal.valueOf(money)

    @ToJson @JvmStatic
    fun toJson(ignored: BigDecimal): Double = throw UnsupportedOperationException()
}
