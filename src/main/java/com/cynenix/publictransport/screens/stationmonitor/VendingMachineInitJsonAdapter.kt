/*
 * Reads and writes VendingMachineInit as a JSON object with keys agency and initialVmState. The
 * string goes to a String adapter and the state to a Map<String, Any> adapter, both taken from the
 * same Moshi instance. Parsing walks the object once, skips unknown keys, and throws if either
 * field is null or absent. Writing throws on a null value and always writes both keys.
 */
package com.cynenix.publictransport.screens.stationmonitor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class VendingMachineInitJsonAdapter(moshi: Moshi) : JsonAdapter<VendingMachineInit>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
      "agency", "initialVmState")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "agency")

  /**
   * The value type is Any, so the form of nested values depends on whatever adapter this Moshi
   * instance returns for Any.
   */
  private val mapOfStringAnyAdapter: JsonAdapter<Map<String, Any>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
      emptySet(), "initialVmState")

  override fun toString(): String = "GeneratedJsonAdapter(" + "VendingMachineInit" + ")"

  override fun fromJson(reader: JsonReader): VendingMachineInit? {
    var agency: String? = null
    var initialVmState: Map<String, Any>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            val agencyItem = stringAdapter.fromJson(reader)
            if (agencyItem == null) {
                throw Util.unexpectedNull("agency", "agency", reader)
            }
            agency = agencyItem
        }
        1 -> {
            // A null map throws instead of turning into an empty one. For example,
            // "initialVmState": null fails, while {} gives an empty map.
            val initialVmStateItem = mapOfStringAnyAdapter.fromJson(reader)
            if (initialVmStateItem == null) {
                throw Util.unexpectedNull("initialVmState", "initialVmState",
                    reader)
            }
            initialVmState = initialVmStateItem
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A later repeated key overwrites the earlier value. A missing key is found only here, after
    // endObject has run.
    return VendingMachineInit(
        agency = agency ?: throw Util.missingProperty("agency", "agency", reader),
        initialVmState = initialVmState ?: throw Util.missingProperty("initialVmState",
            "initialVmState", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: VendingMachineInit?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("agency")
    stringAdapter.toJson(writer, value.agency)
    writer.name("initialVmState")
    mapOfStringAnyAdapter.toJson(writer, value.initialVmState)
    writer.endObject()
  }
}
