/*
 * Converts WalkStep objects to and from JSON objects with seven named fields, passing each field
 * to an adapter taken from the Moshi instance at construction. fromJson gathers fields into locals
 * in any order and records in a bitmask which optional fields appeared. It then builds the object
 * through a constructor found by reflection and cached in constructorRef, while toJson writes
 * every field in a fixed order. uuid, departureTime, arrivalTime, start and end are required;
 * distance and geometry may be null or absent.
 */
package com.cynenix.ondemand.rider.service.trips

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.threeten.bp.Instant
import java.lang.reflect.Constructor

internal class WalkStepJsonAdapter(moshi: Moshi) : JsonAdapter<WalkStep>() {
  /**
   * selectName returns an index into this list, so the numbered branches in fromJson depend on
   * this exact order; reordering the names means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uuid",
      "distance",
      "geometry",
      "departureTime",
      "arrivalTime",
      "start",
      "end")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "uuid")

  private val nullableFloatAdapter: JsonAdapter<Float?> =
      moshi.adapter<Float?>(Float::class.javaObjectType, emptySet(), "distance")

  private val nullableGeometryAdapter: JsonAdapter<Geometry?> =
      moshi.adapter<Geometry?>(Geometry::class.java, emptySet(), "geometry")

  /**
   * Serves both departureTime and arrivalTime.
   */
  private val instantAdapter: JsonAdapter<Instant> = moshi.adapter<Instant>(Instant::class.java,
      emptySet(), "departureTime")

  /**
   * Serves both start and end.
   */
  private val placeAdapter: JsonAdapter<Place> = moshi.adapter<Place>(Place::class.java,
      emptySet(), "start")

  /**
   * Looked up on the first fromJson call and reused afterwards; volatile so a reference stored by
   * one thread is visible to others.
   */
  @Volatile
  private var constructorRef: Constructor<WalkStep>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${"WalkStep"})"

  override fun fromJson(reader: JsonReader): WalkStep {
    var uuid: String? = null
    var distance: Float? = null
    var geometry: Geometry? = null
    var departureTime: Instant? = null
    var arrivalTime: Instant? = null
    var start: Place? = null
    var end: Place? = null
    // Every bit starts set, which tells the WalkStep constructor to use its own default for that
    // parameter; reading distance clears bit 1 and reading geometry clears bit 2. For example,
    // JSON with distance but no geometry leaves 0xfffffffd, so geometry still takes its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A uuid present as null fails here, while an absent one fails later with
          // missingProperty; the other required fields follow the same rule.
          uuid = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid",
              reader)
        }
        1 -> {
          // An explicit null is kept and still clears the bit, so a JSON null replaces the default
          // instead of falling back to it.
          distance = this.nullableFloatAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          geometry = this.nullableGeometryAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          departureTime = this.instantAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "departureTime", "departureTime", reader)
        }
        4 -> {
          arrivalTime = this.instantAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "arrivalTime", "arrivalTime", reader)
        }
        5 -> {
          start = this.placeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start", "start",
              reader)
        }
        6 -> {
          end = this.placeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("end", "end", reader)
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<WalkStep>? = constructorRef
    val constructor: Constructor<WalkStep> = localConstructor ?: WalkStep::class.java.getDeclaredConstructor(String::class.java,
        Float::class.javaObjectType, Geometry::class.java, Instant::class.java, Instant::class.java,
        Place::class.java, Place::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Required fields are checked in parameter order, so when several are missing the error names
    // the first of them, uuid before the others. The final null fills the marker parameter of the
    // constructor that takes the mask.
    return constructor.newInstance(uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
        distance, geometry, departureTime ?: throw Util.missingProperty("departureTime",
        "departureTime", reader), arrivalTime ?: throw Util.missingProperty("arrivalTime",
        "arrivalTime", reader), start ?: throw Util.missingProperty("start", "start", reader), end ?:
    throw Util.missingProperty("end", "end", reader), mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: WalkStep?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Output order is fixed here and does not depend on the order the fields were read in.
    writer.beginObject()
    writer.name("uuid")
    this.stringAdapter.toJson(writer, value.uuid)
    writer.name("distance")
    this.nullableFloatAdapter.toJson(writer, value.distance)
    writer.name("geometry")
    this.nullableGeometryAdapter.toJson(writer, value.geometry)
    writer.name("departureTime")
    this.instantAdapter.toJson(writer, value.departureTime)
    writer.name("arrivalTime")
    this.instantAdapter.toJson(writer, value.arrivalTime)
    writer.name("start")
    this.placeAdapter.toJson(writer, value.start)
    writer.name("end")
    this.placeAdapter.toJson(writer, value.end)
    writer.endObject()
  }
}
