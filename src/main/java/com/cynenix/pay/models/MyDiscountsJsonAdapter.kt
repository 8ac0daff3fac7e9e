/*
 * Converts MyDiscounts to and from a JSON object with the keys "discounts" and "links". Each value
 * is handed to a Moshi adapter that is looked up once in the constructor. Reading accepts the keys
 * in any order, skips unknown keys and then requires both values. Writing emits both keys in a
 * fixed order.
 */
package com.cynenix.pay.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MyDiscountsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MyDiscounts>() {
    /**
     * The position of each name is the index that selectName returns, so 0 maps to discounts and 1
     * to links in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("discounts", "links")

    private val listOfMyDiscountAdapter: JsonAdapter<List<MyDiscount>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MyDiscount::class.java),
            emptySet(), "discounts")

    private val linksAdapter: JsonAdapter<Links> =
        moshi.adapter(Links::class.java, emptySet(), "links")

    override fun toString(): String = "GeneratedJsonAdapter(${"MyDiscounts"})"

    override fun fromJson(reader: JsonReader): MyDiscounts? {
        reader.beginObject()

        var discounts: List<MyDiscount>? = null
        var links: Links? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws here at once, while a key that never appears is
                // caught only after endObject.
                0 -> discounts = listOfMyDiscountAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("discounts", "discounts", reader)
                1 -> links = linksAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("links", "links", reader)
                else -> {
                    // selectName returns -1 without consuming an unmatched name, so the name must
                    // be skipped before its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        when {
            // discounts is checked first, so {"links":{}} fails on discounts, while
            // {"discounts":[],"extra":1} skips extra and then fails on the missing links.
            discounts == null -> throw Util.missingProperty("discounts", "discounts", reader)
            else ->
                return MyDiscounts(discounts, links ?: throw Util.missingProperty("links", "links", reader))
        }
    }

    override fun toJson(writer: JsonWriter, value: MyDiscounts?) {
        val user = value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()

        writer.name("discounts")
        listOfMyDiscountAdapter.toJson(writer, user.discounts)
        writer.name("links")
        linksAdapter.toJson(writer, user.links)
        writer.endObject()
    }

}
