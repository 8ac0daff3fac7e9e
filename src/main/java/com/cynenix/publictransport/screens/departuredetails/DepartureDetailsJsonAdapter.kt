/*
 * Converts DepartureDetails to and from a JSON object with two required keys, "journey" and
 * "geojson", handing each value to an adapter taken from the Moshi instance at construction.
 * Reading matches keys by index against a prebuilt options table, skips unknown keys and fails if
 * either key is absent or null. Writing always emits both keys in the same order and rejects a
 * null value.
 */
package com.cynenix.publictransport.screens.departuredetails

import com.squareup.moshi.Types
import com.cynenix.geojson.FeatureCollection
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DepartureDetailsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DepartureDetails>() {
  /**
   * Index order here picks the branch in fromJson: 0 is journey and 1 is geojson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("journey", "geojson")

  private val listOfJourneyAdapter: JsonAdapter<List<Journey>> = moshi.adapter(
      Types.newParameterizedType(List::class.java, Journey::class.java), emptySet(),
      "journey")

  private val featureCollectionAdapter: JsonAdapter<FeatureCollection> =
      moshi.adapter(FeatureCollection::class.java, emptySet(), "geojson")

  override fun fromJson(reader: JsonReader): DepartureDetails {
    var journey: List<Journey>? = null
    var geojson: FeatureCollection? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for a key not in options, and that name and its whole value are
      // skipped, so extra fields don't stop parsing. If a key repeats, the later value overwrites
      // the earlier one.
      when (reader.selectName(options)) {
        0 -> {
          journey =
              listOfJourneyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("journey",
                  "journey", reader)
        }
        1 -> {
          geojson =
              featureCollectionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("geojson",
                  "geojson", reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Missing keys are checked only after the whole object is consumed, so {"geojson":{...}} is
    // read to its end and then throws for the missing "journey".
    reader.endObject()
    return DepartureDetails(
        journey = journey ?: throw Util.missingProperty("journey", "journey", reader),
        geojson = geojson ?: throw Util.missingProperty("geojson", "geojson", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: DepartureDetails?) {
    // Nulls are rejected here, so a nullable DepartureDetails has to go through a nullSafe-wrapped
    // adapter.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("journey")
    listOfJourneyAdapter.toJson(writer, value.journey)
    writer.name("geojson")
    featureCollectionAdapter.toJson(writer, value.geojson)
    writer.endObject()
  }

  override fun toString(): String = buildString(52) {
    append("GeneratedJsonAdapter(").append("DepartureDetails").append(')')
  }
}
