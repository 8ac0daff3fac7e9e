/*
 * Converts Agency objects to and from JSON objects for Moshi, reading fields by name in any order
 * and writing them in a fixed order. The options table maps each known key to the index that
 * fromJson switches on, and both String adapters come from the given Moshi at construction.
 * fromJson gathers values into local nullables, then checks that every required field was found
 * before building the Agency. toJson writes all six keys and rejects a null Agency.
 */
package com.cynenix.publictransport.models.agency

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class AgencyJsonAdapter(moshi: Moshi) : JsonAdapter<Agency>() {
    private val options: JsonReader.Options
    private val stringAdapter: JsonAdapter<String>
    private val nullableStringAdapter: JsonAdapter<String?>

    init {
        // The position of each key here is the index selectName returns, so this order must match
        // the branches of the when in fromJson.
        this.options = JsonReader.Options.of("id", "logoUrl", "name", "tnc", "regionText", "creditor")
        this.stringAdapter = moshi.adapter(String::class.java, emptySet(), "id")
        this.nullableStringAdapter = moshi.adapter(String::class.java, emptySet(), "creditor")
    }

    override fun fromJson(reader: JsonReader): Agency {
        var id: String? = null
        var logoUrl: String? = null
        var name: String? = null
        var tnc: String? = null
        var regionText: String? = null
        var creditor: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped along with their values; a repeated key simply
            // overwrites the earlier value.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = this.stringAdapter.fromJson(reader)
                    // An explicit JSON null for a required field fails here at once, while an
                    // absent field is only caught after the object ends.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    logoUrl = this.stringAdapter.fromJson(reader)
                    if (logoUrl == null) {
                        throw Util.unexpectedNull("logoUrl", "logoUrl", reader)
                    }
                }
                2 -> {
                    name = this.stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                3 -> {
                    tnc = this.stringAdapter.fromJson(reader)
                    if (tnc == null) {
                        throw Util.unexpectedNull("tnc", "tnc", reader)
                    }
                }
                4 -> {
                    regionText = this.stringAdapter.fromJson(reader)
                    if (regionText == null) {
                        throw Util.unexpectedNull("regionText", "regionText", reader)
                    }
                }
                // creditor may be null or absent; either way it stays null.
                5 -> creditor = this.nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Missing fields are checked in this order, so an object lacking both id and tnc reports
        // id.
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        }
        if (logoUrl == null) {
            throw Util.missingProperty("logoUrl", "logoUrl", reader)
        }
        if (name == null) {
            throw Util.missingProperty("name", "name", reader)
        }
        if (tnc == null) {
            throw Util.missingProperty("tnc", "tnc", reader)
        }
        return if (regionText != null) {
            Agency(id, logoUrl, name, tnc, regionText, creditor)
        } else {
            throw Util.missingProperty("regionText", "regionText", reader)
        }
    }

    override fun toJson(writer: JsonWriter, value: Agency?) {
        if(value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        // Keys are written in the same order as the options table, including creditor.
        writer.beginObject()
        writer.name("id")
        this.stringAdapter.toJson(writer, value.id)
        writer.name("logoUrl")
        this.stringAdapter.toJson(writer, value.logoUrl)
        writer.name("name")
        this.stringAdapter.toJson(writer, value.name)
        writer.name("tnc")
        this.stringAdapter.toJson(writer, value.tnc)
        writer.name("regionText")
        this.stringAdapter.toJson(writer, value.regionText)
        writer.name("creditor")
        this.nullableStringAdapter.toJson(writer, value.creditor)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Agency)"
    }
}
