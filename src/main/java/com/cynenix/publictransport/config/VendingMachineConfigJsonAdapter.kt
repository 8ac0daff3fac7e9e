/*
 * Reads and writes VendingMachineConfig as a JSON object whose only recognised key is
 * "vending_machine", and hands that key's value to Moshi's ConfigItems adapter. Unlike the agency
 * map, this value is optional: an absent key and a JSON null both give a null ticketEngine.
 */
package com.cynenix.publictransport.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class VendingMachineConfigJsonAdapter(moshi: Moshi) : JsonAdapter<VendingMachineConfig>() {
    private val options: JsonReader.Options = JsonReader.Options.of("vending_machine")

    private val nullableConfigItemsAdapter: JsonAdapter<ConfigItems?> = moshi.adapter(ConfigItems::class.java, emptySet(), "ticketEngine")

    override fun fromJson(reader: JsonReader): VendingMachineConfig {
        var ticketEngine: ConfigItems? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // There is no null check, so "vending_machine": null stays null rather than
                // failing.
                0 -> ticketEngine = nullableConfigItemsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are consumed name first, then value, so the reader is left at
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return VendingMachineConfig(
                ticketEngine = ticketEngine
        )
    }

    override fun toJson(writer: JsonWriter, value: VendingMachineConfig?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("vending_machine")
        nullableConfigItemsAdapter.toJson(writer, value.ticketEngine)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(VendingMachineConfig)"
}
