/*
 * Converts MspConfiguration objects to and from JSON with Moshi, delegating each property to an
 * adapter obtained once from the Moshi instance at construction. Reading walks the object's keys
 * and matches each against a fixed option table. Decoded values are held in local variables, and
 * the MspConfiguration is built only after the closing brace, so presence of required keys is
 * checked at the end. Writing emits all five keys in the table's order.
 */
package com.cynenix.mobility.config

import com.cynenix.search.MspCategoryType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MspConfigurationJsonAdapter(moshi: Moshi) : JsonAdapter<MspConfiguration>() {
  /**
   * The order of these names defines the indices that selectName returns below, so reordering them
   * without changing the when branches would put values into the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type",
      "displayName", "mapPinConfigurations", "operationAreaConfiguration")

  /**
   * This adapter is used for both id and displayName, even though it was requested under the name
   * id.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val mspCategoryTypeAdapter: JsonAdapter<MspCategoryType> =
      moshi.adapter(MspCategoryType::class.java, emptySet(), "type")

  private val listOfMapPinConfigurationsAdapter: JsonAdapter<List<MapPinConfigurations>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      MapPinConfigurations::class.java), emptySet(), "mapPinConfigurations")

  private val nullableMspOperationAreaConfigurationAdapter:
      JsonAdapter<MspOperationAreaConfiguration?> =
      moshi.adapter(MspOperationAreaConfiguration::class.java, emptySet(),
      "operationAreaConfiguration")

  override fun fromJson(reader: JsonReader): MspConfiguration {
    var id: String? = null
    var type: MspCategoryType? = null
    var displayName: String? = null
    var mapPinConfigurations: List<MapPinConfigurations>? = null
    var operationAreaConfiguration: MspOperationAreaConfiguration? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value. An explicit JSON null on a required key fails
      // at once, while a missing key is only detected after the loop.
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> type = mspCategoryTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
            "type", reader)
        2 -> displayName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayName",
            "displayName", reader)
        3 -> mapPinConfigurations = listOfMapPinConfigurationsAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("mapPinConfigurations", "mapPinConfigurations", reader)
        // This is the only optional property: a JSON null or a missing key leaves it null instead
        // of failing.
        4 -> operationAreaConfiguration =
            nullableMspOperationAreaConfigurationAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The four required keys are checked for presence here, and the reader is passed so the error
    // can report the JSON path.
    return MspConfiguration(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        displayName = displayName ?: throw Util.missingProperty("displayName", "displayName",
            reader),
        mapPinConfigurations = mapPinConfigurations ?: throw Util.missingProperty(
            "mapPinConfigurations", "mapPinConfigurations", reader),
        operationAreaConfiguration = operationAreaConfiguration
    )
  }

  override fun toJson(writer: JsonWriter, value: MspConfiguration?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("type")
    mspCategoryTypeAdapter.toJson(writer, value.type)
    writer.name("displayName")
    stringAdapter.toJson(writer, value.displayName)
    writer.name("mapPinConfigurations")
    listOfMapPinConfigurationsAdapter.toJson(writer, value.mapPinConfigurations)
    writer.name("operationAreaConfiguration")
    nullableMspOperationAreaConfigurationAdapter.toJson(writer, value.operationAreaConfiguration)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(MspConfiguration)"
}
