/*
 * Converts ServiceInformation to and from a JSON object with four keys, delegating each field to
 * an adapter obtained from Moshi at construction. fromJson reads keys in any order into locals and
 * builds the object only after endObject, failing on JSON nulls for required fields and on missing
 * required keys. toJson writes all four keys in a fixed order.
 */
package com.cynenix.ondemand.rider.service.information

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class ServiceInformationJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ServiceInformation>() {
    /**
     * The order here fixes the indexes selectName returns (0 operatingZones, 1 infoUrl, 2
     * paratransitPhoneNumber, 3 maxPassengers), which the branches in fromJson depend on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("operatingZones", "infoUrl",
            "paratransitPhoneNumber", "maxPassengers")

    /**
     * Built from a parameterized List<OperatingZone> type, so list elements are decoded by the
     * adapter Moshi supplies for OperatingZone.
     */
    private val listOfOperatingZoneAdapter: JsonAdapter<List<OperatingZone>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, OperatingZone::class.java),
        emptySet(), "operatingZones")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "infoUrl")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "paratransitPhoneNumber")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "maxPassengers")

    override fun toString(): String = buildString(44) {
            append("GeneratedJsonAdapter(").append("ServiceInformation").append(')') }

    override fun fromJson(reader: JsonReader): ServiceInformation {
        // Each local stays null until its key is read; if a key appears twice, the last value
        // wins.
        var operatingZones: List<OperatingZone>? = null
        var infoUrl: String? = null
        var paratransitPhoneNumber: String? = null
        var maxPassengers: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    operatingZones = listOfOperatingZoneAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("operatingZones", "operatingZones", reader)
                }
                1 -> {
                    infoUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("infoUrl",
                            "infoUrl", reader)
                }
                // There is no null check here and none at the end, so an absent key and a JSON
                // null both give a null phone number.
                2 -> paratransitPhoneNumber = nullableStringAdapter.fromJson(reader)
                3 -> {
                    maxPassengers = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "maxPassengers", "maxPassengers", reader)
                }
                -1 -> {
                    // An unknown key, for example "region": {...}, is skipped along with its whole
                    // value, and the loop moves on to the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required keys are checked only here, so an object without maxPassengers fails after the
        // entire object has been consumed.
        return ServiceInformation(
            operatingZones = operatingZones ?: throw Util.missingProperty("operatingZones",
                "operatingZones", reader),
            infoUrl = infoUrl ?: throw Util.missingProperty("infoUrl", "infoUrl", reader),
            paratransitPhoneNumber = paratransitPhoneNumber,
            maxPassengers = maxPassengers ?: throw Util.missingProperty("maxPassengers",
                "maxPassengers", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ServiceInformation?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("operatingZones")
        listOfOperatingZoneAdapter.toJson(writer, value.operatingZones)
        writer.name("infoUrl")
        stringAdapter.toJson(writer, value.infoUrl)
        writer.name("paratransitPhoneNumber")
        nullableStringAdapter.toJson(writer, value.paratransitPhoneNumber)
        writer.name("maxPassengers")
        intAdapter.toJson(writer, value.maxPassengers)
        writer.endObject()
    }
}
