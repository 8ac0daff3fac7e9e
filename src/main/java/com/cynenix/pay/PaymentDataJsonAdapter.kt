/*
 * Moshi JSON adapter for PaymentData with a single required field, paymentProfiles. fromJson walks
 * the object's names and matches them against the prepared options. It decodes paymentProfiles
 * with the list adapter and skips any other name with its value. After the object closes, a
 * missing field raises missingProperty, and an explicit null raises unexpectedNull while the field
 * is being read. toJson writes the one field through the same list adapter and rejects a null
 * PaymentData outright. The shared adapters are built once, in the constructor, from the Moshi
 * instance passed in.
 */
package com.cynenix.pay

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PaymentDataJsonAdapter(moshi: Moshi) : JsonAdapter<PaymentData>() {

    /**
     * selectName returns 0 for "paymentProfiles" and -1 for any name not in this set.
     */
    val options: JsonReader.Options = JsonReader.Options.of("paymentProfiles")

    /**
     * Delegates element decoding to whatever adapter Moshi has for PaymentDataProfile; the field
     * name is used in error messages.
     */
    val listOfPaymentDataProfileAdapter: JsonAdapter<List<PaymentDataProfile>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                PaymentDataProfile::class.java
            ),
            emptySet(), "paymentProfiles"
        )

    override fun fromJson(reader: JsonReader): PaymentData {

        var paymentProfiles: List<PaymentDataProfile>? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null here fails at once instead of leaving the field unset.
                0 -> paymentProfiles = listOfPaymentDataProfileAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "paymentProfiles",
                        "paymentProfiles",
                        reader
                    )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Only after the whole object has been read can a missing field be told apart from one
        // that came later.
        reader.endObject()
        // For input {"other":1}, the loop skips "other", paymentProfiles stays null, and
        // missingProperty is thrown.
        return PaymentData(
            paymentProfiles = paymentProfiles
                ?: throw Util.missingProperty(
                    "paymentProfiles",
                    "paymentProfiles",
                    reader
                )
        )
    }

    override fun toJson(writer: JsonWriter, value: PaymentData?): Unit =
        if (value == null) {
            // The adapter is not null-safe itself, so nullable values need the nullSafe wrapper.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.run {
                beginObject()
                name("paymentProfiles")
                listOfPaymentDataProfileAdapter.toJson(writer, value.paymentProfiles)
                endObject()
                // The block must end in Unit because run returns its last expression, which
                // becomes toJson's result.
                Unit
            }
        }

    override fun toString(): String = "GeneratedJsonAdapter(PaymentData)"
}
