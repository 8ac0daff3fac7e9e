/*
 * Maps Links to and from a JSON object with the string keys "contact", "faq" and "marketing", all
 * read and written through one shared String adapter. Reading stores each value in a nullable
 * local as its key appears, in any order, and constructs Links only after the object closes,
 * throwing if any of the three is absent. Writing always emits the keys in that fixed order.
 */
package com.cynenix.user.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LinksJsonAdapter(moshi: Moshi) : JsonAdapter<Links>() {

    /**
     * Option indexes 0, 1 and 2 match the when branches below, so reordering these names would
     * send values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("contact", "faq", "marketing")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "contact")

    override fun fromJson(reader: JsonReader): Links {
        var contact: String? = null
        var faq: String? = null
        var marketing: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> contact = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contact", "contact", reader)
                1 -> faq = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("faq", "faq", reader)
                2 -> marketing = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("marketing", "marketing", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"faq":"f","marketing":"m"} reaches this point with contact still null and
        // throws for contact before the other two are checked.
        return Links(
                contact = contact ?: throw Util.missingProperty("contact", "contact", reader),
                faq = faq ?: throw Util.missingProperty("faq", "faq", reader),
                marketing = marketing ?: throw Util.missingProperty("marketing", "marketing", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Links?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contact")
        stringAdapter.toJson(writer, value.contact)
        writer.name("faq")
        stringAdapter.toJson(writer, value.faq)
        writer.name("marketing")
        stringAdapter.toJson(writer, value.marketing)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Links)"
    }
}
