/*
 * Converts a TransitStep to and from a JSON object through Moshi. The constructor asks the given
 * Moshi for one delegate adapter per property type. fromJson reads names by their index in
 * options, records which defaulted parameters were present in a bitmask, and then builds the
 * object through a reflectively found constructor that is cached after the first lookup. toJson
 * writes all twelve properties in a fixed order.
 */
package com.cynenix.ondemand.rider.service.trips

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.Instant

/**
 * Moshi adapter for [TransitStep].
 */
public class TransitStepJsonAdapter(moshi: Moshi) : JsonAdapter<TransitStep>() {
  /**
   * The position of each name is the index selectName returns, so this order must match the when
   * branches 0 to 11 and the mask bit used for each parameter.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uuid", "distance", "geometry",
      "departureTime", "arrivalTime", "start", "end", "expectedDepartureTime",
      "expectedArrivalTime", "headsign", "intermediateStops", "line")

  /**
   * Shared by uuid and headsign; a null result for either is rejected where it is read.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uuid")

  private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
      emptySet(), "distance")

  private val nullableGeometryAdapter: JsonAdapter<Geometry?> = moshi.adapter(Geometry::class.java,
      emptySet(), "geometry")

  /**
   * Shared by departureTime and arrivalTime, which both reject a JSON null.
   */
  private val instantAdapter: JsonAdapter<Instant> = moshi.adapter(Instant::class.java, emptySet(),
      "departureTime")

  private val placeAdapter: JsonAdapter<Place> = moshi.adapter(Place::class.java, emptySet(),
      "start")

  /**
   * Same Instant type as instantAdapter, but used for the expected times, where a JSON null is
   * kept as null.
   */
  private val nullableInstantAdapter: JsonAdapter<Instant?> = moshi.adapter(Instant::class.java,
      emptySet(), "expectedDepartureTime")

  private val nullableListOfIntermediateStopAdapter:
      JsonAdapter<List<IntermediateStop>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      IntermediateStop::class.java), emptySet(), "intermediateStops")

  private val transitLineAdapter: JsonAdapter<TransitLine> = moshi.adapter(TransitLine::class.java,
      emptySet(), "line")

  /**
   * Filled on the first fromJson call and reused after that; two threads racing here would only
   * repeat the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<TransitStep>? = null

  override fun toString(): String = "GeneratedJsonAdapter(TransitStep)"

  override fun fromJson(reader: JsonReader): TransitStep {
    var uuid: String? = null
    var distance: Float? = null
    var geometry: Geometry? = null
    var departureTime: Instant? = null
    var arrivalTime: Instant? = null
    var start: Place? = null
    var end: Place? = null
    var expectedDepartureTime: Instant? = null
    var expectedArrivalTime: Instant? = null
    var headsign: String? = null
    var intermediateStops: List<IntermediateStop>? = null
    var line: TransitLine? = null
    // All bits start set, meaning every defaulted parameter is absent; reading one clears the bit
    // at its parameter index. For example, if only distance (bit 1) and geometry (bit 2) are read,
    // the mask becomes -1 and 0xFFFFFFF9, which is -7.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A required field present as JSON null fails here; a required field that is absent fails
        // later, when the constructor is called.
        0 -> uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid",
            "uuid", reader)
        1 -> {
          distance = nullableFloatAdapter.fromJson(reader)
          // Clearing bit 1 marks distance as supplied, so an explicit null is passed as given
          // instead of the parameter default.
          mask0 = mask0 and 0xFFFFFFFD.toInt()

        }
        2 -> {
          geometry = nullableGeometryAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFB.toInt()

        }
        3 -> departureTime = instantAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("departureTime", "departureTime", reader)
        4 -> arrivalTime = instantAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("arrivalTime", "arrivalTime", reader)
        5 -> start = placeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start", "start",
            reader)
        6 -> end = placeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("end", "end", reader)
        7 -> {
          expectedDepartureTime = nullableInstantAdapter.fromJson(reader)
          // 0xFFFFFF7F clears bit 7, which matches expectedDepartureTime as the eighth constructor
          // parameter.
          mask0 = mask0 and 0xFFFFFF7F.toInt()

        }
        8 -> {
          expectedArrivalTime = nullableInstantAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFEFF.toInt()

        }
        9 -> headsign = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("headsign",
            "headsign", reader)
        10 -> {
          intermediateStops = nullableListOfIntermediateStopAdapter.fromJson(reader)
          // Clears bit 10, which matches intermediateStops as the eleventh parameter.
          mask0 = mask0 and 0xFFFFFBFF.toInt()

        }
        11 -> line = transitLineAdapter.fromJson(reader) ?: throw Util.unexpectedNull("line",
            "line", reader)

        else -> reader.skipName().also { reader.skipValue() }
      }
    }
    reader.endObject()
    // This signature is the twelve properties plus an Int mask and a marker, which is Kotlin's
    // synthetic constructor for default arguments; it applies defaults wherever the mask bit is
    // still set.
    val localConstructor: Constructor<TransitStep>? = constructorRef ?: TransitStep::class.java
        .getDeclaredConstructor(String::class.java, Float::class.javaObjectType,
        Geometry::class.java, Instant::class.java, Instant::class.java, Place::class.java,
        Place::class.java, Instant::class.java, Instant::class.java, String::class.java,
        List::class.java, TransitLine::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    // A null required value throws missingProperty before the constructor runs; the trailing null
    // fills the marker parameter.
    val result = localConstructor!!.newInstance(
        uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
        distance,
        geometry,
        departureTime ?: throw Util.missingProperty("departureTime", "departureTime", reader),
        arrivalTime ?: throw Util.missingProperty("arrivalTime", "arrivalTime", reader),
        start ?: throw Util.missingProperty("start", "start", reader),
        end ?: throw Util.missingProperty("end", "end", reader),
        expectedDepartureTime,
        expectedArrivalTime,
        headsign ?: throw Util.missingProperty("headsign", "headsign", reader),
        intermediateStops,
        line ?: throw Util.missingProperty("line", "line", reader),
        mask0,
        null
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value: TransitStep?) {
    if (value == null) {
      // Non-null adapter: writing a null TransitStep is rejected rather than written as JSON null.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property name is written even when its value is null; how a null value is emitted
    // depends on the delegate adapter and the writer.
    writer.beginObject()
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
    writer.name("headsign")
    stringAdapter.toJson(writer, value.headsign)
    writer.name("intermediateStops")
    nullableListOfIntermediateStopAdapter.toJson(writer, value.intermediateStops)
    writer.name("line")
    transitLineAdapter.toJson(writer, value.line)
    writer.endObject()
  }
}
