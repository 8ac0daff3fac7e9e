/*
 * Reads and writes ConfigItems as a JSON object with the keys "default_state", "engine" and
 * "layout", passing each value to an adapter obtained from the supplied Moshi. fromJson accepts
 * the keys in any order and skips unknown ones. It builds the object only after endObject, so all
 * three fields must be present and non-null. toJson writes the keys in the fixed order
 * default_state, engine, layout.
 */
package com.cynenix.publictransport.config

import com.cynenix.configuration.Asset
import com.cynenix.publictransport.vendingmachine.model.State
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ConfigItemsJsonAdapter(moshi: Moshi) : JsonAdapter<ConfigItems>() {

    /**
     * Positions here fix the indices matched below: 0 is default_state, 1 is engine and 2 is
     * layout.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("default_state", "engine", "layout")
    private val stateAdapter: JsonAdapter<State> = moshi.adapter<State>(State::class.java, emptySet(), "state")
    private val assetAdapter: JsonAdapter<Asset> = moshi.adapter<Asset>(Asset::class.java, emptySet(), "engine")
    private val layoutAdapter: JsonAdapter<Layout> = moshi.adapter<Layout>(Layout::class.java, emptySet(), "layout")

    override fun fromJson(reader: JsonReader): ConfigItems? {
        var state: State? = null
        var engine: Asset? = null
        var layout: Layout? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A repeated key keeps its last value. An explicit null throws with both the
                // property name and the JSON key, for example state and default_state.
                0 -> state = stateAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("state", "default_state", reader)
                1 -> engine = assetAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("engine", "engine", reader)
                2 -> layout = layoutAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("layout", "layout", reader)
                else -> {
                    // Do nothing
                }
            }
        }
        reader.endObject()

        // The checks run in order, so an object missing both engine and layout reports engine
        // first.
        return ConfigItems(
                state ?: throw Util.missingProperty("state", "default_state", reader),
                engine ?: throw Util.missingProperty("engine", "engine", reader),
                layout ?: throw Util.missingProperty("layout", "layout", reader))
    }

    override fun toJson(writer: JsonWriter, value: ConfigItems?) {
        // Null values are rejected here; writing a nullable value needs the adapter wrapped with
        // nullSafe().
        value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("default_state")
        stateAdapter.toJson(writer, value.state)
        writer.name("engine")
        assetAdapter.toJson(writer, value.engine)
        writer.name("layout")
        layoutAdapter.toJson(writer, value.layout)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ConfigItems)"

}
