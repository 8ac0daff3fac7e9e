/*
 * Reads a BigDecimal from a JSON token's text and writes it back as a number, with JSON null
 * mapping to null both ways.
 */
package com.cynenix.ondemand.rider.service.trips.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import java.math.BigDecimal

object BigDecimalAdapter : JsonAdapter<BigDecimal>() {

  @FromJson override fun fromJson(reader: JsonReader): BigDecimal? = when {
    // nextString also accepts a numeric token, so the value is built from its exact text and never
    // passes through a double.
    reader.peek() != JsonReader.Token.NULL -> BigDecimal(reader.nextString())
    else -> reader.nextNull()
  }

  @ToJson
  override fun toJson(writer: JsonWriter, value: BigDecimal?) {
    if (value == null) writer.nullValue() else writer.value(value)
  }
}
