/*
 * Converts a Trip to and from a JSON object with the fields uuid, mode, price, passengers and
 * steps, and hands each field to an adapter obtained from Moshi. Reading matches names through
 * options and skips unknown names. It rejects an explicit null at once and reports absent fields
 * only after the whole object is read. Writing emits the five fields in a fixed order.
 */
package com.cynenix.ondemand.rider.service.trips

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@SuppressWarnings("unused")
class TripJsonAdapter(moshi: Moshi) : JsonAdapter<Trip>() {
  /**
   * The position of each name here is the index that selectName returns, so it must match the when
   * branches 0 to 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uuid", "mode", "price",
      "passengers", "steps")

  /**
   * One String adapter serves both uuid and mode.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(), "uuid")

  private val priceAdapter: JsonAdapter<Price> = moshi.adapter(Price::class.java, setOf(), "price")

  private val listOfPassengerAdapter: JsonAdapter<List<Passenger>> =
    moshi.adapter(Types.newParameterizedType(List::class.java, Passenger::class.java), setOf(),
        "passengers")

  private val listOfStepAdapter: JsonAdapter<List<Step>> =
    moshi.adapter(Types.newParameterizedType(List::class.java, Step::class.java), setOf(), "steps")

  @SuppressWarnings("NullabilityAnnotationMisuse", "UnsafeCallOnNullableType",
    "UnnecessaryNotNullOperator")
  override fun fromJson(reader: JsonReader): Trip {
    reader.beginObject()

    var uuid: String? = null

    var mode: String? = null

    var price: Price? = null

    var passengers: List<Passenger>? = null

    var steps: List<Step>? = null

    while (reader.hasNext()) {
      // Returns -1 for a name not in options.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A field that appears twice keeps its last value, and an explicit null throws right away
        // instead of counting as absent.
        0 -> uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid",
            reader)
        1 -> mode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mode", "mode",
            reader)
        2 -> price = priceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price",
            reader)
        3 -> passengers = listOfPassengerAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "passengers",
            "passengers", reader)
        4 -> steps = listOfStepAdapter.fromJson(reader) ?: throw Util.unexpectedNull("steps",
            "steps", reader)
      }
    }

    reader.endObject()
    // Checked after endObject, so a field missing from the object is reported with the reader
    // already past its end.
    return Trip(
        uuid = uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
        mode = mode ?: throw Util.missingProperty("mode", "mode", reader),
        price = price ?: throw Util.missingProperty("price", "price", reader),
        passengers = passengers ?: throw Util.missingProperty("passengers", "passengers", reader),
        steps = steps ?: throw Util.missingProperty("steps", "steps", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Trip?) {
    if (value == null) {
      // Writing null is refused here, and wrapping the adapter with nullSafe() handles null before
      // this method is reached.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uuid")
    stringAdapter.toJson(writer, value.uuid)
    writer.name("mode")
    stringAdapter.toJson(writer, value.mode)
    writer.name("price")
    priceAdapter.toJson(writer, value.price)
    writer.name("passengers")
    listOfPassengerAdapter.toJson(writer, value.passengers)
    writer.name("steps")
    listOfStepAdapter.toJson(writer, value.steps)
    writer.endObject()
  }

  override fun toString(): String {
    return buildString(32) {
      append("GeneratedJsonAdapter(").append("Trip").append(')')
    }
  }
}
