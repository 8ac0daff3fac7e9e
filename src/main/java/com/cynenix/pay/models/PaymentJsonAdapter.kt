/*
 * Converts Payment to and from a JSON object with six keys. fromJson gathers the values in any
 * order into nullable locals and skips unknown keys. It then checks that name, description, amount
 * and iconUrl were present before it builds the Payment. details and error may be absent or null.
 * toJson writes all six keys in a fixed order and uses one shared string adapter for the four text
 * fields.
 */
package com.cynenix.pay.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PaymentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Payment>() {
    /**
     * The positions here are the indexes that selectName returns and that the when branches in
     * fromJson match on.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("name", "description", "amount", "iconUrl", "details", "error")

    /**
     * One String adapter serves all four text fields, and the "name" argument is only the label
     * passed to the lookup.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * The result is stored without a null check, because details may be null or absent.
     */
    private val nullableListOfDescriptionAdapter: JsonAdapter<List<Description>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Description::class.java),
            emptySet(), "details")

    private val nullableDescriptionAdapter: JsonAdapter<Description> =
        moshi.adapter(Description::class.java, emptySet(), "error")

    override fun toString(): String = "GeneratedJsonAdapter(${"Payment"})"

    override fun fromJson(reader: JsonReader): Payment? {
        reader.beginObject()

        var name: String? = null
        var description: String? = null
        var amount: String? = null
        var iconUrl: String? = null
        var details: List<Description>? = null
        var error: Description? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a required string fails here with unexpectedNull. A
                // key that is absent fails later with missingProperty.
                0 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                1 -> description = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("description", "description", reader)
                2 -> amount = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("amount", "amount", reader)
                3 -> iconUrl = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("iconUrl", "iconUrl", reader)
                // There is no null check, so {"details":null} leaves details null, the same as
                // leaving the key out.
                4 -> details = nullableListOfDescriptionAdapter.fromJson(reader)
                5 -> error = nullableDescriptionAdapter.fromJson(reader)
                else -> {
                    // skipName is needed because selectName returns -1 without consuming an
                    // unmatched name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        when {
            // The checks run in order, so an object missing both name and amount reports name.
            name == null -> throw Util.missingProperty("name", "name", reader)
            description == null -> throw Util.missingProperty("description", "description", reader)
            amount == null -> throw Util.missingProperty("amount", "amount", reader)
            iconUrl == null -> throw Util.missingProperty("iconUrl", "iconUrl", reader)
            else -> return Payment(name, description, amount, iconUrl, details, error)
        }
    }

    override fun toJson(writer: JsonWriter, value: Payment?) {
        val user = value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()

        writer.name("name")
        stringAdapter.toJson(writer, user.name)
        writer.name("description")
        stringAdapter.toJson(writer, user.description)
        writer.name("amount")
        stringAdapter.toJson(writer, user.amount)
        writer.name("iconUrl")
        stringAdapter.toJson(writer, user.iconUrl)
        writer.name("details")
        // details and error are passed to their adapters even when null.
        nullableListOfDescriptionAdapter.toJson(writer, user.details)
        writer.name("error")
        nullableDescriptionAdapter.toJson(writer, user.error)
        writer.endObject()
    }

}
