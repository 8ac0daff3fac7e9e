/*
 * Reads and writes UnknownStep as a JSON object with eight named fields, using one Moshi adapter
 * per field type. fromJson accepts the fields in any order and skips unknown keys. It throws when
 * a required field is null or missing, and it records in a bitmask whether distance or geometry
 * appeared. It then calls the Kotlin default-argument constructor, found by reflection and cached
 * in constructorRef, so an absent optional field takes its declared default.
 */
package com.cynenix.ondemand.rider.service.trips

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.Instant

@Suppress("unused", "UNUSED_PARAMETER")
class UnknownStepJsonAdapter(moshi: Moshi) : JsonAdapter<UnknownStep>() {
  /**
   * A name's position in this list is the selectName result that its when branch matches: uuid is
   * 0 and end is 7.
   */
  private val options = JsonReader.Options.of("uuid", "mode", "distance",
      "geometry", "departureTime", "arrivalTime", "start", "end")
  private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "uuid")
  /**
   * javaObjectType requests the boxed Float adapter, which accepts a JSON null.
   */
  private val nullableFloatAdapter = moshi.adapter<Float?>(Float::class.javaObjectType, emptySet(), "distance")
  private val nullableGeometryAdapter = moshi.adapter<Geometry?>(Geometry::class.java, emptySet(), "geometry")
  private val instantAdapter = moshi.adapter<Instant>(Instant::class.java, emptySet(), "departureTime")
  private val placeAdapter = moshi.adapter<Place>(Place::class.java, emptySet(), "start")

  @Volatile
  private var constructorRef: Constructor<UnknownStep>? = null

  override fun fromJson(reader: JsonReader): UnknownStep {
    var distance: Float? = null
    var geometry: Geometry? = null
    var arrivalTime: Instant? = null
    var start: Place? = null
    var end: Place? = null
    reader.beginObject()
    // A set bit n means parameter n takes its declared default. All bits start set. Reading
    // distance (parameter 2) clears 0x4, and reading geometry (parameter 3) clears 0x8. So JSON
    // with distance alone gives -5.
    var mask0 = -1
    var uuid: String? = null
    var mode: String? = null
    var departureTime: Instant? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null for a required field throws here; an absent field is reported
        // later by missingProperty.
        0 -> uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid", reader)
        1 -> mode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mode", "mode", reader)
        2 -> {
          // An explicit null still clears the bit, so null is passed instead of the default.
          distance = nullableFloatAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          geometry = nullableGeometryAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> departureTime = instantAdapter.fromJson(reader) ?: throw Util.unexpectedNull("departureTime", "departureTime", reader)
        5 -> arrivalTime = instantAdapter.fromJson(reader) ?: throw Util.unexpectedNull("arrivalTime", "arrivalTime", reader)
        6 -> start = placeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start", "start", reader)
        7 -> end = placeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("end", "end", reader)
      }
    }
    reader.endObject()
    @Suppress
    var localConstructor: Constructor<UnknownStep>? = this.constructorRef
    // On the first parse, looks up the constructor that takes the eight fields, the int mask and
    // Moshi's marker type.
    if (localConstructor == null) {
      localConstructor = UnknownStep::class.java.getDeclaredConstructor(String::class.java, String::class.java, Float::class.javaObjectType, Geometry::class.java, Instant::class.java, Instant::class.java, Place::class.java, Place::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructor
    }
    // Required fields are checked in argument order, so the earliest missing one is the one
    // reported. The trailing null fills the marker parameter.
    @Suppress
    return localConstructor!!.newInstance(uuid ?: throw Util.missingProperty("uuid", "uuid",
        reader), mode ?: throw Util.missingProperty("mode", "mode", reader), distance, geometry, departureTime ?: throw Util.missingProperty("departureTime", "departureTime", reader), arrivalTime ?: throw Util.missingProperty("arrivalTime", "arrivalTime", reader), start ?: throw Util.missingProperty("start", "start", reader), end ?: throw Util.missingProperty("end", "end", reader), mask0, null
    )
  }

  override fun toJson(writer: JsonWriter, value: UnknownStep?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Null distance and geometry are handed to their nullable adapters rather than skipped here.
    writer.beginObject()
    writer.name("uuid")
    stringAdapter.toJson(writer, value.uuid)
    writer.name("mode")
    stringAdapter.toJson(writer, value.mode)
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
    writer.endObject()
  }

  override fun toString(): String {
    return "GeneratedJsonAdapter(UnknownStep)"
  }
}
