/*
 * Reads and writes StopDetails as a JSON object with Moshi, using one delegate adapter per field
 * type. fromJson matches each key against options, decodes the value with that field's delegate,
 * and builds StopDetails once the object ends. toJson writes all eight fields back in declaration
 * order. Six fields are required, while initialVmStates and geojson may be null or missing.
 */
package com.cynenix.publictransport.screens.stationmonitor

import com.squareup.moshi.Types
import com.cynenix.geojson.FeatureCollection
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StopDetailsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<StopDetails>() {
  /**
   * The position of each name here is the index selectName returns, so it must match the numbered
   * branches in fromJson; reordering one without the other stores values in the wrong field.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "provider", "name", "availableLines", "departures", "location", "initialVmStates",
      "geojson")
  /**
   * One String adapter serves id, provider and name alike.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")
  private val listOfLineAdapter: JsonAdapter<List<Line>> = moshi.adapter(Types.newParameterizedType(List::class.java, Line::class.java), emptySet(), "availableLines")
  private val listOfDepartureAdapter: JsonAdapter<List<Departure>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Departure::class.java), emptySet(), "departures")
  private val listOfDoubleAdapter: JsonAdapter<List<Double>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Double::class.javaObjectType), emptySet(), "location")
  private val nullableListOfVendingMachineInitAdapter: JsonAdapter<List<VendingMachineInit>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, VendingMachineInit::class.java), emptySet(), "initialVmStates")
  private val nullableFeatureCollectionAdapter: JsonAdapter<FeatureCollection?> =
      moshi.adapter(FeatureCollection::class.java, emptySet(), "geojson")

  override fun fromJson(reader: JsonReader): StopDetails {
    var id: String? = null
    var provider: String? = null
    var name: String? = null
    var availableLines: List<Line>? = null
    var departures: List<Departure>? = null
    var location: List<Double>? = null
    var initialVmStates: List<VendingMachineInit>? = null
    var geojson: FeatureCollection? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for any key not in options. A repeated key is decoded again, and its
      // later value replaces the earlier one.
      when (reader.selectName(options)) {
        // An explicit JSON null in a required field fails here, at that key, while a key that is
        // absent only fails after the whole object is read.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> provider = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("provider",
            "provider", reader)
        2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        3 -> availableLines = listOfLineAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("availableLines", "availableLines", reader)
        4 -> departures = listOfDepartureAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("departures", "departures", reader)
        5 -> location = listOfDoubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("location",
            "location", reader)
        // These two fields accept a JSON null or an absent key and then stay null in the result.
        6 -> initialVmStates = nullableListOfVendingMachineInitAdapter.fromJson(reader)
        7 -> geojson = nullableFeatureCollectionAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing required fields are checked in argument order, so the first absent one is reported:
    // for an object with id, provider, name, availableLines and departures but no location, the
    // error names location. The contents of location, such as its length, are not checked here.
    return StopDetails(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        provider = provider ?: throw Util.missingProperty("provider", "provider", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        availableLines = availableLines ?: throw Util.missingProperty("availableLines",
            "availableLines", reader),
        departures = departures ?: throw Util.missingProperty("departures", "departures", reader),
        location = location ?: throw Util.missingProperty("location", "location", reader),
        initialVmStates = initialVmStates,
        geojson = geojson
    )
  }

  override fun toJson(writer: JsonWriter, value: StopDetails?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("provider")
    stringAdapter.toJson(writer, value.provider)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("availableLines")
    listOfLineAdapter.toJson(writer, value.availableLines)
    writer.name("departures")
    listOfDepartureAdapter.toJson(writer, value.departures)
    writer.name("location")
    listOfDoubleAdapter.toJson(writer, value.location)
    writer.name("initialVmStates")
    nullableListOfVendingMachineInitAdapter.toJson(writer, value.initialVmStates)
    writer.name("geojson")
    // Keys are written in this fixed order no matter how they were ordered in the input.
    nullableFeatureCollectionAdapter.toJson(writer, value.geojson)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(StopDetails)"
}
