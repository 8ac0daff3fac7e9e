/*
 * Immutable, Serializable price holding net, VAT and gross amounts with a currency, read from and
 * written to JSON under the keys net, vat and gross.
 */
package com.cynenix.publictransport.models

import android.annotation.SuppressLint
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.util.Currency
import java.util.Locale

@JsonClass(generateAdapter = true)
data class Price(@Json(name = "net") val nettoValue: Double,
                 @Json(name = "vat") val taxes: Double,
                 @Json(name = "gross") val price: Double,
                 val currency: Currency
) : Serializable {

    companion object

    @SuppressLint("DefaultLocale")
    override fun toString(): String {
        // Shows only the gross amount, with two decimals and an English decimal point: 12.5
        // becomes "12.50" followed by the currency symbol.
        return String.format(Locale.ENGLISH, "%.2f %s", price, currency.symbol)
    }

}
