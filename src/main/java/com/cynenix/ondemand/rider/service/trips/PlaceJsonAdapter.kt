/*
 * Reads and writes Place as a JSON object with keys id, name, location, description and
 * pictureUrl, handing each value to a string or Location adapter obtained from Moshi. While
 * reading, a bit mask records which optional fields were present. That mask goes to a reflective
 * Place constructor, which fills the absent ones from their declared defaults. The constructor is
 * looked up on first use and cached. Writing emits all five keys in a fixed order.
 */
package com.cynenix.ondemand.rider.service.trips

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Adapter for Moshi to map [Place]
 */
internal class PlaceJsonAdapter(moshi: Moshi) : JsonAdapter<Place>() {
    /**
     * selectName returns the index in this list, so the when branches 0 to 4 below depend on this
     * exact order.
     */
    private val options = JsonReader.Options.of("id", "name", "location", "description",
        "pictureUrl")

    /**
     * Shared by id, description and pictureUrl, and yields null for a JSON null.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(),
        "id")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "name")

    private val locationAdapter = moshi.adapter<Location>(Location::class.java, emptySet(),
        "location")

    @Volatile
    private var constructorRef: Constructor<Place>? = null
    override fun fromJson(reader: JsonReader): Place {
        // Bit mask of defaulted parameters; a cleared bit marks a value read from JSON
        var mask0 = -1
        var id: String? = null
        var name: String? = null
        var location: Location? = null
        var description: String? = null
        var pictureUrl: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed together with their values so the loop can go on.
                    reader.skipName()
                    reader.skipValue()
                }
                // id
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    // Cleared even when the value is JSON null, so an explicit null reaches the
                    // constructor instead of the default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                // name
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                    "name", reader)
                // location
                2 -> location = locationAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "location", "location", reader)
                // description
                3 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    pictureUrl = nullableStringAdapter.fromJson(reader)
                    // Clears bit 4; JSON with id and pictureUrl gives -1 and 0xfffffffe and
                    // 0xffffffef, that is 0xffffffee, leaving bit 3 set so description takes its
                    // default.
                    mask0 = mask0 and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        
        @Suppress("unchecked_cast")
        val localConstructor = this.constructorRef
            ?: Place::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                Location::class.java, String::class.java, String::class.java, Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // name and location have no mask bit, so they must have been read: an absent key throws
        // missingProperty here, while a present null already threw unexpectedNull in the loop. The
        // final null fills the marker slot that the reflective constructor signature requires.
        return localConstructor.newInstance(id, name ?: throw Util.missingProperty("name", "name",
            reader), location ?: throw Util.missingProperty("location", "location", reader),
            description, pictureUrl, mask0, null)
    
    }

    override fun toJson(writer: JsonWriter, value: Place?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable" +
                " values.")
        
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        
        writer.name("location")
        locationAdapter.toJson(writer, value.location)

        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)

        writer.name("pictureUrl")
        nullableStringAdapter.toJson(writer, value.pictureUrl)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Place)"
}
