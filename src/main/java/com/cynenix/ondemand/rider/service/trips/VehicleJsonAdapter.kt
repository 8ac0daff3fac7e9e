/*
 * Converts Vehicle objects to and from JSON through Moshi. fromJson matches each name against a
 * fixed option list, decodes the value with a per-type delegate adapter, and records in a bit mask
 * which defaulted parameters were present. It then builds the object through Vehicle's synthetic
 * defaults constructor, which it finds once by reflection and caches. toJson writes every property
 * through the same delegates, and all delegates are obtained from the Moshi instance once, when
 * the adapter is constructed.
 */
package com.cynenix.ondemand.rider.service.trips

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class VehicleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Vehicle>() {
  /**
   * Positions in this list are the indexes selectName returns, so the when branches below depend
   * on this exact order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "licensePlate", "model",
      "location", "heading", "pictureUrl", "socialDistancingMaxCapacity")

  /**
   * Shared by id, licensePlate and model; a JSON null for any of them is rejected rather than
   * stored.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableLocationAdapter: JsonAdapter<Location?> =
      moshi.adapter(Location::class.java, emptySet(), "location")

  private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
      emptySet(), "heading")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "pictureUrl")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "socialDistancingMaxCapacity")

  override fun toString(): String = "GeneratedJsonAdapter(Vehicle)"

  /**
   * Volatile so that a constructor found on one thread is seen by others; if two threads race,
   * each does the same reflective lookup and stores the same result.
   */
  @Volatile
  private var constructorRef: Constructor<Vehicle>? = null

  override fun fromJson(reader: JsonReader): Vehicle? {
    var id: String? = null
    var licensePlate: String? = null
    var model: String? = null
    var location: Location? = null
    var heading: Float? = null
    var pictureUrl: String? = null
    var socialDistancingMaxCapacity: Int? = null
    // A set bit tells the synthetic constructor to use the Kotlin default for that parameter. -1
    // starts with every default, but only heading (bit 4), pictureUrl (bit 5) and
    // socialDistancingMaxCapacity (bit 6) have defaults, so only those bits are cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          licensePlate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("licensePlate",
              "licensePlate", reader)
        }
        2 -> {
          model = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("model", "model",
              reader)
        }
        3 -> {
          // location has no Kotlin default, so reading it clears no mask bit, and an absent key
          // leaves it null.
          location = nullableLocationAdapter.fromJson(reader)
        }
        4 -> {
          heading = nullableFloatAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 4).inv()
          mask0 = mask0 and 0.inv().xor(1.shl(4))
        }
        5 -> {
          pictureUrl = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 5).inv()
          mask0 = mask0 and 0.inv().xor(1.shl(5))
        }
        6 -> {
          socialDistancingMaxCapacity = nullableIntAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 6).inv()
          mask0 = mask0 and 0.inv().xor(1.shl(6))
        }
      }
    }
    reader.endObject()
    // The parameter list is the seven properties plus an int mask and the marker type; the lookup
    // result is stored in constructorRef for later calls.
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<Vehicle> = this.constructorRef ?:
        Vehicle::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, Location::class.java, Float::class.javaObjectType, String::class.java,
        Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      this.constructorRef = it
    }
    // Required fields are checked only here, after the whole object is read, so a missing id
    // throws missingProperty, while an explicit null has already failed above.
    return localConstructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        licensePlate ?: throw Util.missingProperty("licensePlate", "licensePlate", reader),
        model ?: throw Util.missingProperty("model", "model", reader),
        location,
        heading,
        pictureUrl,
        socialDistancingMaxCapacity,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: Vehicle?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All seven names are always written, in this fixed order.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("licensePlate")
    stringAdapter.toJson(writer, value.licensePlate)
    writer.name("model")
    stringAdapter.toJson(writer, value.model)
    writer.name("location")
    nullableLocationAdapter.toJson(writer, value.location)
    writer.name("heading")
    nullableFloatAdapter.toJson(writer, value.heading)
    writer.name("pictureUrl")
    nullableStringAdapter.toJson(writer, value.pictureUrl)
    writer.name("socialDistancingMaxCapacity")
    nullableIntAdapter.toJson(writer, value.socialDistancingMaxCapacity)
    writer.endObject()
  }
}
