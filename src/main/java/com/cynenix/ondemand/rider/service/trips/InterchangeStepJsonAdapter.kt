/*
 * Converts InterchangeStep to and from JSON objects for Moshi, handing each field to an adapter
 * taken from the Moshi instance at construction. fromJson accepts fields in any order and rejects
 * explicit nulls and absent values for required fields. It then builds the object through the
 * Kotlin default-argument constructor, which it finds by reflection and caches in constructorRef.
 * toJson writes the nine fields in a fixed order.
 */
package com.cynenix.ondemand.rider.service.trips

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.Instant

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class InterchangeStepJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InterchangeStep>() {
    /**
     * This is the name table for selectName. Each name's position is the index matched in the when
     * of fromJson, so reordering it without renumbering the branches would send values into the
     * wrong fields.
     */
    val options: JsonReader.Options = JsonReader.Options.of("uuid", "distance",
        "geometry", "departureTime", "arrivalTime", "start", "end", "walkingTime", "waitingTime")

    val stringAdapter: JsonAdapter<String> = moshi.adapter(kotlin.String::class.java,
        emptySet(), "uuid")

    val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(java.lang.Float::class.java,
        emptySet(), "distance")

    val nullableGeometryAdapter: JsonAdapter<Geometry?> =
        moshi.adapter(Geometry::class.java, emptySet(), "geometry")

    val instantAdapter: JsonAdapter<Instant> = moshi.adapter(org.threeten.bp.Instant::class.java,
        emptySet(), "departureTime")

    val placeAdapter: JsonAdapter<Place> = moshi.adapter(Place::class.java, emptySet(),
        "start")

    /**
     * walkingTime and waitingTime both use this adapter. It is built for the primitive long type.
     */
    val longAdapter: JsonAdapter<Long> = moshi.adapter(java.lang.Long.TYPE, emptySet(),
        "walkingTime")

    /**
     * Caches the reflective constructor lookup. It is volatile so a value stored by one thread is
     * seen by others. Two racing threads may both do the lookup, which only repeats the same work.
     */
    @Volatile
    var constructorRef: Constructor<InterchangeStep>? = null

    override fun toString(): String = "GeneratedJsonAdapter(InterchangeStep)"

    override fun fromJson(reader: JsonReader): InterchangeStep {
        var uuid: String? = null
        var distance: Float? = null
        var geometry: Geometry? = null
        var departureTime: Instant? = null
        var arrivalTime: Instant? = null
        var start: Place? = null
        var end: Place? = null
        var walkingTime: Long? = null
        var waitingTime: Long? = null
        // This is the bit mask for the default-argument constructor, where a set bit tells it to
        // use that parameter's default. Starting at -1 marks every parameter as defaulted. Only
        // the bits for distance (index 1) and geometry (index 2) are ever cleared, and bits for
        // required parameters are ignored because those values are always passed.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null for a required field fails here. An absent field is caught
                // later as a missing property.
                0 -> uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid",
                    "uuid", reader)
                1 -> {
                    distance = nullableFloatAdapter.fromJson(reader)
                    // -1 and 0xfffffffd gives a mask with bit 1 cleared. The constructor then uses
                    // the value read here, even a JSON null, instead of the default.
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    geometry = nullableGeometryAdapter.fromJson(reader)
                    // Clears bit 2 in the same way, so geometry takes the value read here.
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> departureTime = instantAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("departureTime", "departureTime", reader)
                4 -> arrivalTime = instantAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("arrivalTime", "arrivalTime", reader)
                5 -> start = placeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start",
                    "start", reader)
                6 -> end = placeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("end", "end",
                    reader)
                7 -> walkingTime = longAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("walkingTime", "walkingTime", reader)
                8 -> {
                    waitingTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("waitingTime",
                        "waitingTime", reader)
                }
            }
        }
        reader.endObject()
        // Looks up the constructor that takes the nine parameters plus the int mask and a marker.
        // This is the form Kotlin provides for constructors with default values.
        val localConstructor: Constructor<InterchangeStep> = this.constructorRef ?:
            InterchangeStep::class.java.getDeclaredConstructor(String::class.java,
                Float::class.javaObjectType, Geometry::class.java, Instant::class.java,
                Instant::class.java, Place::class.java, Place::class.java,
                Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
        // Any required value still null here never appeared in the JSON and raises a
        // missing-property error. The trailing null fills the marker slot.
        return localConstructor.newInstance(
            uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
            distance,
            geometry,
            departureTime
                ?: throw Util.missingProperty("departureTime", "departureTime", reader),
            arrivalTime ?: throw Util.missingProperty("arrivalTime", "arrivalTime", reader),
            start ?: throw Util.missingProperty("start", "start", reader),
            end ?: throw Util.missingProperty("end", "end", reader),
            walkingTime ?: throw Util.missingProperty("walkingTime", "walkingTime", reader),
            waitingTime ?: throw Util.missingProperty("waitingTime", "waitingTime", reader),
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: InterchangeStep?) {
        // This adapter does not accept a null step itself. Callers that need null must wrap it
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uuid")
        stringAdapter.toJson(writer, value.uuid)
        // For a null distance or geometry, the writer's serializeNulls setting decides whether the
        // name stays in the output.
        writer.name("distance")
        nullableFloatAdapter.toJson(writer, value.distance)
        writer.name("geometry")
        nullableGeometryAdapter.toJson(writer, value.geometry)
        writer.name("departureTime")
        instantAdapter.toJson(writer, value.departureTime)
        writer.name("arrivalTime")
        instantAdapter.toJson(writer, value.arrivalTime)
        writer.name("start")
        placeAdapter.toJson(writer, value.start)
        writer.name("end")
        placeAdapter.toJson(writer, value.end)
        writer.name("walkingTime")
        longAdapter.toJson(writer, value.walkingTime)
        writer.name("waitingTime")
        longAdapter.toJson(writer, value.waitingTime)
        writer.endObject()
    }
}
