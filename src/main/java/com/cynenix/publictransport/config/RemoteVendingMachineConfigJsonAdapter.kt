/*
 * Reads and writes RemoteVendingMachineConfig as a JSON object with a single required "agencies"
 * key. Parsing walks the object's keys and hands the "agencies" value to a Map adapter obtained
 * from Moshi, which in turn uses the per-agency VendingMachineConfig adapter; every other key is
 * skipped. Writing emits only that key.
 */
package com.cynenix.publictransport.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RemoteVendingMachineConfigJsonAdapter(moshi: Moshi) : JsonAdapter<RemoteVendingMachineConfig>() {
    /**
     * Index 0 from selectName means the key matched "agencies"; -1 means any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("agencies")

    private val mapOfStringVendingMachineConfigAdapter: JsonAdapter<Map<String, VendingMachineConfig>> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, VendingMachineConfig::class.java), emptySet(), "agencies")

    override fun fromJson(reader: JsonReader): RemoteVendingMachineConfig {
        var agencies: Map<String, VendingMachineConfig>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here fails at once; a duplicate key keeps the last value read.
                0 -> agencies = mapOfStringVendingMachineConfigAdapter.fromJson(reader) ?: throw Util.unexpectedNull("agencies", "agencies", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object lacking "agencies", such as {}, throws a missing-property error instead of
        // returning.
        return RemoteVendingMachineConfig(
                agencies = agencies ?: throw Util.missingProperty("agencies", "agencies", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: RemoteVendingMachineConfig?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("agencies")
        mapOfStringVendingMachineConfigAdapter.toJson(writer, value.agencies)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RemoteVendingMachineConfig)"
}
