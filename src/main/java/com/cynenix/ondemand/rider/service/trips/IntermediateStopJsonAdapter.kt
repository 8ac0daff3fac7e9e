/*
 * Converts IntermediateStop to and from JSON objects through Moshi, handing each property to a
 * String, Location or Instant adapter fetched once when the adapter is built. fromJson accepts
 * names in any order and keeps values in locals. It records in a bit mask which optional
 * properties appeared, then builds the object through Kotlin's default-argument constructor so
 * absent ones take their declared defaults. toJson writes all seven names in a fixed order.
 */
package com.cynenix.ondemand.rider.service.trips

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.Instant

public class IntermediateStopJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<IntermediateStop>() {
  /**
   * The position of each name here is the index selectName returns, so the branches in fromJson
   * must keep this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "location",
      "arrivalTime", "expectedArrivalTime", "departureTime", "expectedDepartureTime")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "id")

  private val locationAdapter: JsonAdapter<Location> =
      moshi.adapter<Location>(Location::class.java, emptySet(), "location")

  private val nullableInstantAdapter: JsonAdapter<Instant?> =
      moshi.adapter<Instant?>(Instant::class.java, emptySet(), "arrivalTime")

  @Volatile
  private var constructorRef: Constructor<IntermediateStop>? = null

  override fun fromJson(reader: JsonReader): IntermediateStop? {
    var id: String? = null
    var name: String? = null
    var location: Location? = null
    var arrivalTime: Instant? = null
    var expectedArrivalTime: Instant? = null
    var departureTime: Instant? = null
    var expectedDepartureTime: Instant? = null
    // Starts with every bit set, meaning "use the default"; each optional property found clears
    // its own bit, indexed by its constructor parameter position.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          // For example, a JSON object holding only name and location leaves mask0 as 0xFFFFFFFD,
          // so id and all four times fall back to their defaults.
          mask0 = mask0 and 0xfffffffeL.toInt()
        }
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffdL.toInt()
        }
        2 -> {
          // Location has no default and no mask bit (bit 2 stays set), so an explicit JSON null
          // fails here rather than later.
          location = locationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("location", "location", reader)
        }
        3 -> {
          arrivalTime = nullableInstantAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7L.toInt()
        }
        4 -> {
          expectedArrivalTime = nullableInstantAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffefL.toInt()
        }
        5 -> {
          departureTime = nullableInstantAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdfL.toInt()
        }
        6 -> {
          expectedDepartureTime = nullableInstantAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbfL.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are consumed whole, including nested values, so reading continues at the
          // next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The reflective constructor lookup is cached after first use; concurrent first calls may each
    // look it up, and whichever result is stored last is kept.
    val localConstructorRef = constructorRef
        ?: IntermediateStop::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            Location::class.java,
            Instant::class.java,
            Instant::class.java,
            Instant::class.java,
            Instant::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also {
          constructorRef = it
        }
    // The trailing Int is the mask and the null fills the marker parameter; a location that never
    // appeared throws here, after the object is fully read.
    return localConstructorRef.newInstance(
        id,
        name,
        location ?: throw Util.missingProperty("location", "location", reader),
        arrivalTime,
        expectedArrivalTime,
        departureTime,
        expectedDepartureTime,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: IntermediateStop?) {
    // Null values are rejected rather than written as JSON null, so nullable use needs the
    // nullSafe wrapper.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value.id)

    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)

    writer.name("location")
    locationAdapter.toJson(writer, value.location)

    writer.name("arrivalTime")
    nullableInstantAdapter.toJson(writer, value.arrivalTime)

    writer.name("expectedArrivalTime")
    nullableInstantAdapter.toJson(writer, value.expectedArrivalTime)

    writer.name("departureTime")
    nullableInstantAdapter.toJson(writer, value.departureTime)

    writer.name("expectedDepartureTime")
    nullableInstantAdapter.toJson(writer, value.expectedDepartureTime)

    writer.endObject()
  }

  override fun toString(): String = buildString {
    append("GeneratedJsonAdapter(").append("IntermediateStop").append(')')
  }
}
