/*
 * Reads and writes TripRequest as a JSON object for Moshi, handing each field to a child adapter
 * obtained once when this adapter is built. fromJson accepts fields in any order, skips unknown
 * names and records in a bitmask which defaulted fields were present. It then calls the Kotlin
 * defaults constructor through reflection, so an absent wheelchair or departureTime takes its
 * declared default. toJson emits the five names in declaration order.
 */
package com.cynenix.ondemand.rider.service.trips

import com.cynenix.ondemand.rider.service.trips.TripRequest.Place
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.threeten.bp.Instant
import java.lang.reflect.Constructor

@Suppress("unused")
class TripRequestJsonAdapter(moshi: Moshi) : JsonAdapter<TripRequest>() {

  /**
   * Name order sets the index selectName returns, 0 for origin through 4 for departureTime; a name
   * not listed yields -1.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("origin", "destination", "passengers", "wheelchair", "departureTime")

  private val placeAdapter: JsonAdapter<Place> = moshi.adapter(Place::class.java,
      emptySet(), "origin")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
          "passengers")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "wheelchair")

  private val nullableInstantAdapter: JsonAdapter<Instant?> =
      moshi.adapter(Instant::class.java, emptySet(), "departureTime")

  /**
   * Cached after the first lookup so later parses skip reflection; volatile so a reference stored
   * by one thread is visible to others.
   */
  @Volatile
  private var constructorRef: Constructor<TripRequest>? = null

  override fun fromJson(reader: JsonReader): TripRequest {
    var origin: Place? = null
    var destination: Place? = null
    var passengers: List<String>? = null
    var wheelchair = false
    var departureTime: Instant? = null
    // All bits set means every defaulted parameter uses its default; a present field clears its
    // own bit, bit 3 for wheelchair and bit 4 for departureTime, matching their parameter
    // positions.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          origin = placeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "origin", "origin", reader)
        }
        1 -> {
          destination = placeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "destination", "destination", reader)
        }
        2 -> {
          passengers = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "passengers", "passengers", reader)
        }
        3 -> {
          wheelchair = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "wheelchair", "wheelchair", reader)
          // Example: JSON with wheelchair but no departureTime gives -1 and 0xfffffff7 =
          // 0xfffffff7, so bit 4 stays set and departureTime falls back to null.
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          departureTime = nullableInstantAdapter.fromJson(reader)
          // An explicit JSON null is kept as the value and still clears bit 4.
          mask = mask and 0xffffffef.toInt()
        }
      }
    }
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor (once)
    val localConstructor = this.constructorRef ?: TripRequest::class.java.getDeclaredConstructor(
        Place::class.java,
        Place::class.java,
        List::class.java,
        Boolean::class.javaPrimitiveType,
        Instant::class.java,
        Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Required fields are checked only after the whole object is read, so a missing origin,
    // destination or passengers throws with the reader's path; mask and the null marker fill the
    // defaults constructor's extra parameters.
    return localConstructor.newInstance(
        origin ?: throw Util.missingProperty("origin", "origin", reader),
        destination ?: throw Util.missingProperty("destination", "destination", reader),
        passengers ?: throw Util.missingProperty("passengers", "passengers", reader),
        wheelchair,
        departureTime,
        mask,
        /* DefaultConstructorMarker */ null)
  }

  override fun toJson(writer: JsonWriter, value: TripRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("origin")
    placeAdapter.toJson(writer, value.origin)
    writer.name("destination")
    placeAdapter.toJson(writer, value.destination)
    writer.name("passengers")
    listOfStringAdapter.toJson(writer, value.passengers)
    writer.name("wheelchair")
    booleanAdapter.toJson(writer, value.wheelchair)
    writer.name("departureTime")
    nullableInstantAdapter.toJson(writer, value.departureTime)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(TripRequest)"
}
