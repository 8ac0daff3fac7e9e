/*
 * Converts ShuttleStep to and from JSON with Moshi. fromJson matches each key against options,
 * hands each value to an adapter for its type, and records in a bit mask which optional values
 * were read. It then builds the object through ShuttleStep's defaults constructor by reflection,
 * so optional parameters that were not read keep their declared defaults. toJson writes every
 * property back under the same names and in the same order. The reflected constructor is looked up
 * on the first read and kept in constructorRef.
 */
package com.cynenix.ondemand.rider.service.trips

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

import org.threeten.bp.Instant

class ShuttleStepJsonAdapter(moshi: Moshi) : JsonAdapter<ShuttleStep>() {
    /**
     * The position of each name is the index that selectName returns in fromJson, the constructor
     * parameter position, the result array slot and the mask bit. Adding or reordering a name
     * means changing all of these together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uuid",
			"distance",
			"geometry",
			"departureTime",
			"arrivalTime",
			"start",
			"end",
			"expectedDepartureTime",
			"expectedArrivalTime",
			"state",
			"intermediateStops",
			"line",
			"vehicle",
			"bookingError",
			"cancellable",
			"rideId")

    /**
     * Shared by uuid and state. Both are required, so a JSON null for either throws unexpectedNull
     * in fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
			emptySet(), "uuid")

    /**
     * Uses the boxed Float type so that a JSON null can come back as null instead of needing a
     * primitive value.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
			emptySet(), "distance")

    private val nullableGeometryAdapter: JsonAdapter<Geometry?> =
			moshi.adapter(Geometry::class.java, emptySet(), "geometry")

    /**
     * Shared by departureTime and arrivalTime, which must both be non-null.
     */
    private val instantAdapter: JsonAdapter<Instant> = moshi.adapter(Instant::class.java,
			emptySet(), "departureTime")

    /**
     * Shared by start and end, which must both be non-null.
     */
    private val placeAdapter: JsonAdapter<Place> = moshi.adapter(Place::class.java,
			emptySet(), "start")

    /**
     * Shared by expectedDepartureTime and expectedArrivalTime, which may be null.
     */
    private val nullableInstantAdapter: JsonAdapter<Instant?> =
			moshi.adapter(Instant::class.java, emptySet(), "expectedDepartureTime")

    private val nullableListOfIntermediateStopAdapter: JsonAdapter<List<IntermediateStop>?> =
			moshi.adapter(Types.newParameterizedType(List::class.java,
					IntermediateStop::class.java), emptySet(), "intermediateStops")

    private val shuttleLineAdapter: JsonAdapter<ShuttleLine> =
			moshi.adapter(ShuttleLine::class.java, emptySet(), "line")

    private val nullableVehicleAdapter: JsonAdapter<Vehicle?> =
			moshi.adapter(Vehicle::class.java, emptySet(), "vehicle")

    /**
     * Shared by bookingError and rideId, which may both be null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
			moshi.adapter(String::class.java, emptySet(), "bookingError")

    /**
     * Reads the primitive boolean type, and fromJson still checks the boxed result for null.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
			moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "cancellable")

    @Volatile
    private var constructorRef: Constructor<ShuttleStep>? = null

    override fun fromJson(reader: JsonReader): ShuttleStep? {
        // Every local starts as null. Present nulls for required fields are rejected inside the
        // loop, so a required local that is still null afterwards means its key never appeared.
        var intermediateStops: List<IntermediateStop>? = null
        var line: ShuttleLine? = null
        var bookingError: String? = null
        var cancellable: Boolean? = null
        var rideId: String? = null
        var state: String? = null
        var vehicle: Vehicle? = null
        var uuid: String? = null
        var distance: Float? = null
        var geometry: Geometry? = null
        var departureTime: Instant? = null
        var arrivalTime: Instant? = null
        var start: Place? = null
        var end: Place? = null
        var expectedDepartureTime: Instant? = null
        var expectedArrivalTime: Instant? = null

        // A cleared bit tells the defaults constructor that the parameter at that index was read
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the matching name in options, or -1 for a name not
            // listed there.
            when (reader.selectName(options)) {
                -1 -> {
                    // A -1 result leaves the name unconsumed, so both the name and its value must
                    // be skipped to move to the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> uuid = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("uuid", "uuid", reader)
                // Clears bit 1. For example, -1 and 0x2.inv() gives -3. If geometry is read next,
                // -3 and 0x4.inv() gives -7.
                1 -> distance = nullableFloatAdapter.fromJson(reader)
                        .also { mask = mask and 0x00000002.inv()
                }
                2 -> {
                    geometry = nullableGeometryAdapter.fromJson(reader)
                    mask = mask and 0x00000004.inv()
                }
                // A required key that is present with a null value fails here with unexpectedNull.
                // A key that is absent fails after endObject with missingProperty.
                3 -> departureTime = instantAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("departureTime", "departureTime", reader)
                4 -> arrivalTime = instantAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("arrivalTime", "arrivalTime", reader)
                5 -> start = placeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("start", "start", reader)
                // Behaves like start: a null end value throws unexpectedNull.
                6 -> end = placeAdapter.fromJson(reader).takeUnless {
									it == null
								}?: throw Util.unexpectedNull("end", "end", reader)
                7 -> {
                    expectedDepartureTime = nullableInstantAdapter.fromJson(reader)
                    mask = mask and 0x00000080.inv()
                }
                8 -> {
                    expectedArrivalTime = nullableInstantAdapter.fromJson(reader)
                    mask = mask and 0x00000100.inv()
                }
                9 -> state = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("state", "state", reader)
                10 -> {
                    intermediateStops = nullableListOfIntermediateStopAdapter.fromJson(reader)
                    mask = mask and 0x00000400.inv()
                }
                11 -> line = shuttleLineAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("line", "line", reader)
                12 -> {
                    vehicle = nullableVehicleAdapter.fromJson(reader)
                    mask = mask and 0x00001000.inv()
                }
                13 -> {
                    bookingError = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x00002000.inv()
                }
                // cancellable must be present and non-null. It has no mask bit, so the constructor
                // always receives the value read here.
                14 -> cancellable = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("cancellable", "cancellable", reader)
                15 -> rideId = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // The lookup matches the 16 property types in options order, then the Int mask, then the
        // marker class. It runs only while constructorRef is still null.
        val localConstructor: Constructor<ShuttleStep>? = this.constructorRef
                ?: ShuttleStep::class.java.getDeclaredConstructor(String::class.java,
                        Float::class.javaObjectType,
                        Geometry::class.java,
                        Instant::class.java,
                        Instant::class.java,
                        Place::class.java,
                        Place::class.java,
                        Instant::class.java,
                        Instant::class.java,
                        String::class.java,
                        List::class.java,
                        ShuttleLine::class.java,
                        Vehicle::class.java,
                        String::class.java,
                        Boolean::class.javaPrimitiveType,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
        // The array has 18 slots: the 16 properties at their options indices, the mask at 16, and
        // null for the marker parameter at 17.
        val result = arrayOfNulls<Any>(18)
        // Each required property is checked in parameter order. The first one found missing
        // throws, and the object is not built.
        result[0] = uuid ?: throw Util.missingProperty("uuid", "uuid", reader)
        result[1] = distance
        result[2] = geometry
        result[3] = departureTime
                ?: throw Util.missingProperty("departureTime", "departureTime", reader)
        result[4] = arrivalTime ?: throw Util.missingProperty("arrivalTime", "arrivalTime", reader)
        result[5] = start ?: throw Util.missingProperty("start", "start", reader)
        result[6] = end ?: throw Util.missingProperty("end", "end", reader)
        result[7] = expectedDepartureTime
        result[8] = expectedArrivalTime
        result[9] = state ?: throw Util.missingProperty("state", "state", reader)
        result[10] = intermediateStops
        result[11] = line ?: throw Util.missingProperty("line", "line", reader)
        result[12] = vehicle
        result[13] = bookingError
        result[14] = cancellable ?: throw Util.missingProperty("cancellable", "cancellable", reader)
        result[15] = rideId
        // Set bits tell the constructor to use the default for that parameter. Cleared bits tell
        // it to use the value in the matching slot.
        result[16] = mask
        result[17] = null
        // The !! cannot fail here, because the lookup above either returns a constructor or
        // throws.
        return localConstructor!!.newInstance(*result)
    }

    override fun toJson(writer: JsonWriter, value: ShuttleStep?) {
        // Only non-null values can be written. Callers that need to write null wrap this adapter
        // with nullSafe.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Names are written in the same order as options, each followed by its value from the
        // matching adapter.
        writer.name("uuid")
        stringAdapter.toJson(writer, value.uuid)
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
        writer.name("expectedDepartureTime")
        nullableInstantAdapter.toJson(writer, value.expectedDepartureTime)
        writer.name("expectedArrivalTime")
        nullableInstantAdapter.toJson(writer, value.expectedArrivalTime)
        writer.name("state")
        stringAdapter.toJson(writer, value.state)
        writer.name("intermediateStops")
        nullableListOfIntermediateStopAdapter.toJson(writer, value.intermediateStops)
        writer.name("line")
        shuttleLineAdapter.toJson(writer, value.line)
        writer.name("vehicle")
        nullableVehicleAdapter.toJson(writer, value.vehicle)
        writer.name("bookingError")
        nullableStringAdapter.toJson(writer, value.bookingError)
        writer.name("cancellable")
        booleanAdapter.toJson(writer, value.cancellable)
        writer.name("rideId")
        nullableStringAdapter.toJson(writer, value.rideId)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ShuttleStep)"
    }
}
