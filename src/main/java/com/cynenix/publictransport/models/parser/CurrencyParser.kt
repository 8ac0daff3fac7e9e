/*
 * Moshi adapter methods that turn a currency code string into a java.util.Currency and back.
 */
package com.cynenix.publictransport.models.parser

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import java.util.Currency

object CurrencyParser {
    /**
     * Currency.getInstance throws for codes it does not recognise.
     */
    @FromJson @JvmStatic fun fromJson(currencyString: String) : Currency = Currency.getInstance(currencyString)
    @ToJson @JvmStatic fun toJson(currency: Currency) : String = currency.currencyCode
}
