/*
 * Converts Price to and from a JSON object with keys grossValue and currency, handing each value
 * to the BigDecimal or Currency adapter supplied by Moshi. Both keys are required, so Price is
 * built directly through its constructor and no default mask is needed.
 */
package com.cynenix.ondemand.rider.service.trips

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.math.BigDecimal
import java.util.Currency

/**
 * Adapter for Moshi to map [Price]
 */
internal class PriceJsonAdapter(moshi: Moshi) : JsonAdapter<Price>() {
    /**
     * selectName returns 0 for grossValue and 1 for currency, matching the when branches below.
     */
    private val options = JsonReader.Options.of("grossValue", "currency")

    private val bigDecimalAdapter = moshi.adapter<BigDecimal>(BigDecimal::class.java, emptySet(),
        "grossValue")

    private val currencyAdapter = moshi.adapter<Currency>(Currency::class.java, emptySet(),
        "currency")

    override fun fromJson(reader: JsonReader): Price {
        var grossValue: BigDecimal? = null
        var currency: Currency? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys other than these two are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                // A key present with a JSON null value fails at once with unexpectedNull.
                0 -> grossValue = bigDecimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "grossValue", "grossValue", reader)
                1 -> currency = currencyAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "currency", "currency", reader)
            }
        }
        reader.endObject()
        // A key never seen leaves its variable null and fails with missingProperty; for example,
        // an object holding only grossValue throws for currency.
        return Price(
            grossValue = grossValue ?: throw Util.missingProperty("grossValue", "grossValue",
                reader),
            currency = currency ?: throw Util.missingProperty("currency", "currency", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Price?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable" +
                " values.")
        }
        writer.beginObject()
        writer.name("grossValue")
        bigDecimalAdapter.toJson(writer, value.grossValue)

        writer.name("currency")
        currencyAdapter.toJson(writer, value.currency)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Price)"
}
