/*
 * Maps a Currency to and from its code string, with JSON null mapping to null both ways.
 */
package com.cynenix.ondemand.rider.service.trips.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import java.util.Currency

object CurrencyAdapter : JsonAdapter<Currency>() {

  @FromJson override fun fromJson(reader: JsonReader): Currency? = when {
    // getInstance throws IllegalArgumentException for a code it does not know, so an unknown code
    // fails the whole read.
    reader.peek() != JsonReader.Token.NULL -> Currency.getInstance(reader.nextString())
    else -> reader.nextNull()
  }

  @ToJson
  override fun toJson(writer: JsonWriter, value: Currency?) {
    if (value == null) writer.nullValue() else writer.value(value.currencyCode)
  }
}
