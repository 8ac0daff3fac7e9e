/*
 * Converts MobilityBenefitsBenefitAllowance to and from JSON objects with Moshi. Key names are
 * matched by index against a prebuilt Options table, and each value is read with a delegate
 * adapter obtained from the Moshi instance once, at construction. While the object is read, values
 * are held in nullable locals, and the instance is built only after the closing brace, so a
 * missing required key is reported after the whole object has been consumed. Writing emits the
 * nine properties in declaration order, each through its matching delegate.
 */
package com.cynenix.user.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MobilityBenefitsBenefitAllowanceJsonAdapter(moshi: Moshi) : JsonAdapter<MobilityBenefitsBenefitAllowance>() {
    /**
     * The position of each name here is the index returned by selectName in fromJson. Reordering
     * this list without changing the when branches would assign values to the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description", "msps",
            "expiration", "allowanceAmount", "amountLeft", "amountUsedPercentage", "amountUsed")

    /**
     * A single String adapter serves every required text field, for both reading and writing.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    /**
     * Uses the same String type as stringAdapter, but the result is allowed to be null, so a JSON
     * null for description is kept rather than rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "description")

    private val listOfMobilityBenefitsMspAdapter:
            JsonAdapter<List<MobilityBenefitsMsp>> = moshi.adapter(Types.newParameterizedType(List::class.java,
            MobilityBenefitsMsp::class.java), emptySet(), "msps")

    /**
     * Looked up for the primitive int type. If it yields null, fromJson turns that into an error.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
            "amountUsedPercentage")

    /**
     * A local that is still null means its key has not been seen yet. If a key appears twice, the
     * later value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): MobilityBenefitsBenefitAllowance? {
        var id: String? = null
        var name: String? = null
        var description: String? = null
        var msps: List<MobilityBenefitsMsp>? = null
        var expiration: String? = null
        var allowanceAmount: String? = null
        var amountLeft: String? = null
        var amountUsedPercentage: Int? = null
        var amountUsed: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a required field fails here at once with
                // unexpectedNull. This is distinct from missingProperty, which is used below when
                // the key never appears.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                // description is the only property that may be null or missing.
                2 -> description = nullableStringAdapter.fromJson(reader)
                3 -> msps = listOfMobilityBenefitsMspAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msps", "msps",
                        reader)
                4 -> expiration = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiration",
                        "expiration", reader)
                5 -> allowanceAmount = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("allowanceAmount",
                        "allowanceAmount", reader)
                6 -> amountLeft = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amountLeft", "amountLeft",
                        reader)
                7 -> amountUsedPercentage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amountUsedPercentage",
                        "amountUsedPercentage", reader)
                8 -> amountUsed = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amountUsed",
                        "amountUsed", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and the value keeps the reader in step. For example,
                    // in {"id":"a","extra":{"x":1}} the whole nested extra object is passed over.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace before construction, so any missingProperty error is raised
        // with the reader already past this object.
        reader.endObject()
        // Each required local that is still null throws missingProperty. For example, an object
        // containing every key except amountUsed fails on amountUsed alone, while an absent
        // description just stays null.
        return MobilityBenefitsBenefitAllowance(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                description = description,
                msps = msps ?: throw Util.missingProperty("msps", "msps", reader),
                expiration = expiration ?: throw Util.missingProperty("expiration", "expiration", reader),
                allowanceAmount = allowanceAmount ?: throw Util.missingProperty("allowanceAmount",
                        "allowanceAmount", reader),
                amountLeft = amountLeft ?: throw Util.missingProperty("amountLeft", "amountLeft", reader),
                amountUsedPercentage = amountUsedPercentage ?: throw Util.missingProperty("amountUsedPercentage",
                        "amountUsedPercentage", reader),
                amountUsed = amountUsed ?: throw Util.missingProperty("amountUsed", "amountUsed", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: MobilityBenefitsBenefitAllowance?) {
        // A null value is not written as JSON null here but throws, so a caller that needs to
        // write nulls must use a null-safe wrapper around this adapter.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options table, and each value goes through the
        // adapter matching its type.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("msps")
        listOfMobilityBenefitsMspAdapter.toJson(writer, value.msps)
        writer.name("expiration")
        stringAdapter.toJson(writer, value.expiration)
        writer.name("allowanceAmount")
        stringAdapter.toJson(writer, value.allowanceAmount)
        writer.name("amountLeft")
        stringAdapter.toJson(writer, value.amountLeft)
        writer.name("amountUsedPercentage")
        intAdapter.toJson(writer, value.amountUsedPercentage)
        writer.name("amountUsed")
        stringAdapter.toJson(writer, value.amountUsed)
        writer.endObject()
    }

    /**
     * The capacity of 54 presizes the builder for this fixed label text.
     */
    override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(").append("MobilityBenefitsBenefitAllowance").append(')') }
}
