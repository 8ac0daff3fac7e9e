/*
 * Moshi adapter that converts Price objects to and from JSON objects with the keys net, vat, gross
 * and currency. Reading collects each known key into a nullable local, skips unknown keys, and
 * then builds a Price only if all four keys were present and non-null.
 */
package com.cynenix.publictransport.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Currency

internal class PriceJsonAdapter(moshi: Moshi) : JsonAdapter<Price>() {
  /**
   * The order of these names sets the indices 0 to 3 that selectName returns in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
        "net",
        "vat",
        "gross",
        "currency"
      )

  /**
   * One Double adapter serves all three amounts.
   */
  private val doubleAdapter: JsonAdapter<Double> =
      moshi.adapter<Double>(Double::class.javaPrimitiveType!!, emptySet(), "nettoValue")

  private val currencyAdapter: JsonAdapter<Currency> =
       moshi.adapter(Currency::class.java, emptySet(), "currency")

  override fun toString(): String = "GeneratedJsonAdapter(Price)"

  override fun fromJson(reader: JsonReader): Price {
    var nettoValue: Double? = null
    var taxes: Double? = null
    var price: Double? = null
    var currency: Currency? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the option index, or -1 for a name not listed. If a key repeats, its
      // last value wins.
      when (reader.selectName(options)) {
        0 -> nettoValue = doubleAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("nettoValue", "net", reader)
        1 -> taxes = doubleAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("taxes", "vat", reader)
        2 -> price = doubleAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("price", "gross", reader)
        3 -> currency = currencyAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("currency", "currency", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each of the four keys must have appeared. A missing key throws missingProperty, which names
    // both the Kotlin property and the JSON key.
    return Price(
        nettoValue = nettoValue ?: throw Util.missingProperty("nettoValue", "net", reader),
        taxes = taxes ?: throw Util.missingProperty("taxes", "vat", reader),
        price = price ?: throw Util.missingProperty("price", "gross", reader),
        currency = currency ?: throw Util.missingProperty("currency", "currency", reader)
    )
  }

  /**
   * A null Price is rejected rather than written as JSON null. Keys are always written in the
   * order net, vat, gross, currency.
   */
  override fun toJson(writer: JsonWriter, value: Price?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("net")
    doubleAdapter.toJson(writer, value.nettoValue)
    writer.name("vat")
    doubleAdapter.toJson(writer, value.taxes)
    writer.name("gross")
    doubleAdapter.toJson(writer, value.price)
    writer.name("currency")
    currencyAdapter.toJson(writer, value.currency)
    writer.endObject()
  }
}
