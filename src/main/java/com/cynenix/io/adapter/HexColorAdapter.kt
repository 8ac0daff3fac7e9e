/*
 * Converts strings into ints for values qualified with HexColor, and back again. On reading, a
 * "#"-prefixed string of 3, 4, 6 or 8 hex digits is parsed directly. Anything else, including
 * other digit counts, goes to Color.parseColor. On writing, the value is always emitted as eight
 * uppercase hex digits in AARRGGBB order.
 */
package com.cynenix.io.adapter

import android.graphics.Color
import com.cynenix.injection.qualifiers.HexColor
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

object HexColorAdapter : JsonAdapter<Int>() {

    @HexColor
    @FromJson
    override fun fromJson(reader: JsonReader): Int? {
        val data = reader.nextString()

        if (data.startsWith("#")) {
            val color = parseHex(data.substring(1))
            // A null result means the digit count was unsupported, so parsing falls through to
            // Color.parseColor.
            if (color != null) return color
        }

        try {
            return Color.parseColor(data)
        } catch (e: IllegalArgumentException) {
            // color code can't be parsed
            throw IllegalArgumentException("Could not parse $data", e)
        }
    }

    fun parseHex(hex: String): Int? {
        return when (hex.length) {
            // short forms: every digit is doubled
            3, 4 -> {
                // "F0A" becomes "FF00AA" and then "FFFF00AA". For four digits the first one is
                // alpha, so "8F0A" becomes "88FF00AA".
                val extended = hex.fold(StringBuilder()) { builder, char ->
                    builder.append(char).append(char)
                }.toString()
                parseHex(extended)
            }
            // Six digits carry no alpha, so a fully opaque "FF" is prefixed.
            6 -> parseHex("FF" + hex)
            // Parsing as a Long and keeping the low 32 bits lets values with alpha of 80 or more
            // become negative ints. For example, "FFFF0000" becomes -65536.
            8 -> hex.toLong(16).toInt()
            else -> null
        }
    }

    @ToJson
    override fun toJson(writer: JsonWriter, @HexColor value: Int?) {
        if (value == null) {
            writer.nullValue()
        } else {
            // A negative int is printed in its two's-complement form, so -65536 becomes
            // "#FFFF0000".
            writer.value(String.format("#%08X", value))
        }
    }
}
