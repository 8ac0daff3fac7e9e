/*
 * Turns a JSON object into a MultiPoint and back, reading the coordinates and bbox members and
 * skipping any others, such as a GeoJSON type member. fromJson gathers the members into locals and
 * then builds the instance through MultiPoint's Kotlin default-argument constructor. That
 * constructor is looked up by reflection on first use and cached in constructorRef. A missing or
 * null coordinates member fails the read, while toJson writes only the two known members.
 */
package com.cynenix.geojson

class MultiPointJsonAdapter(moshi: com.squareup.moshi.Moshi) :
    com.squareup.moshi.JsonAdapter<MultiPoint>() {
    private val options: com.squareup.moshi.JsonReader.Options =
        com.squareup.moshi.JsonReader.Options.of("coordinates", "bbox")

    private val listOfListOfDoubleAdapter: com.squareup.moshi.JsonAdapter<List<List<Double>>> =
        moshi.adapter(
            com.squareup.moshi.Types.newParameterizedType(
                List::class.java,
                com.squareup.moshi.Types.newParameterizedType(
                    List::class.java,
                    Double::class.javaObjectType
                )
            ),
            emptySet(), "coordinates"
        )

    private val nullableListOfDoubleAdapter: com.squareup.moshi.JsonAdapter<List<Double>?> =
        moshi.adapter(
            com.squareup.moshi.Types.newParameterizedType(
                List::class.java,
                Double::class.javaObjectType
            ),
            emptySet(), "bbox"
        )

    @Volatile
    private var constructorRef: java.lang.reflect.Constructor<MultiPoint>? = null

    override fun toString(): String = "GeneratedJsonAdapter(MultiPoint)"

    override fun fromJson(reader: com.squareup.moshi.JsonReader): MultiPoint {
        var coordinates: List<List<Double>>? = null
        var bbox: List<Double>? = null
        // When bit i is set, the default-argument constructor uses the default for parameter i, so
        // starting at -1 means every default applies until a member is seen.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the member's index in options, or -1 for a name not listed there.
            when (reader.selectName(options)) {
                // A JSON null here throws at once, whereas bbox may legitimately be null.
                0 -> coordinates = listOfListOfDoubleAdapter.fromJson(reader)
                    ?: throw com.squareup.moshi.internal.Util.unexpectedNull(
                        "coordinates",
                        "coordinates", reader
                    )
                1 -> {
                    bbox = nullableListOfDoubleAdapter.fromJson(reader)
                    // Clearing bit 1 (bbox, the second parameter) makes the constructor use the
                    // value read, even a JSON null, instead of the default.
                    mask0 = mask0 and 0xfffffffdL.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter list matches Kotlin's default-argument constructor: the two declared
        // parameters, the int mask and a DefaultConstructorMarker, which is passed as null below.
        val localConstructor: java.lang.reflect.Constructor<MultiPoint> =
            this.constructorRef
                ?: MultiPoint::class.java.getDeclaredConstructor(
                    List::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                    .also { this.constructorRef = it }
        // A coordinates member that never appeared is still null here and raises missingProperty.
        return localConstructor.newInstance(
            coordinates ?: throw com.squareup.moshi.internal.Util.missingProperty(
                "coordinates",
                "coordinates",
                reader
            ), bbox, mask0, null
        )
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter, value: MultiPoint?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("coordinates")
        listOfListOfDoubleAdapter.toJson(writer, value.coordinates)
        // bbox is handed to its adapter even when null; how that null appears in the output is
        // left to that adapter and the writer.
        writer.name("bbox")
        nullableListOfDoubleAdapter.toJson(writer, value.bbox)
        writer.endObject()
    }
}
