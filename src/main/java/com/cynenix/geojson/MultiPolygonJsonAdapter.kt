/*
 * Converts a JSON object to a MultiPolygon and back, reading the coordinates and bbox members and
 * skipping any others. fromJson collects the members into locals and then builds the instance
 * through MultiPolygon's Kotlin default-argument constructor. That constructor is looked up by
 * reflection on first use and kept in constructorRef. A missing or null coordinates member fails
 * the read, while toJson emits just coordinates and bbox.
 */
package com.cynenix.geojson

class MultiPolygonJsonAdapter(moshi: com.squareup.moshi.Moshi) :
    com.squareup.moshi.JsonAdapter<MultiPolygon>() {
    private val options: com.squareup.moshi.JsonReader.Options =
        com.squareup.moshi.JsonReader.Options.of("coordinates", "bbox")

    /**
     * Built once per adapter instance; the elements are requested as boxed Double through
     * javaObjectType because list elements cannot be primitives.
     */
    private val listOfListOfListOfListOfDoubleAdapter:
            com.squareup.moshi.JsonAdapter<List<List<List<List<Double>>>>> =
        moshi.adapter(
            com.squareup.moshi.Types.newParameterizedType(
                List::class.java,
                com.squareup.moshi.Types.newParameterizedType(
                    List::class.java,
                    com.squareup.moshi.Types.newParameterizedType(
                        List::class.java, com.squareup.moshi.Types.newParameterizedType(
                            List::class.java,
                            Double::class.javaObjectType
                        )
                    )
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

    /**
     * Volatile makes a constructor cached by one thread visible to others; until then, a thread
     * may repeat the lookup.
     */
    @Volatile
    private var constructorRef: java.lang.reflect.Constructor<MultiPolygon>? = null

    override fun toString(): String = "GeneratedJsonAdapter(MultiPolygon)"

    override fun fromJson(reader: com.squareup.moshi.JsonReader): MultiPolygon {
        var coordinates: List<List<List<List<Double>>>>? = null
        var bbox: List<Double>? = null
        // When bit i is set, the default-argument constructor substitutes the default for
        // parameter i, so -1 starts with every default enabled.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is coordinates and index 1 is bbox, matching the order given to options; -1
            // marks a name not listed there.
            when (reader.selectName(options)) {
                // A JSON null for coordinates throws here, unlike bbox, which accepts null.
                0 -> coordinates = listOfListOfListOfListOfDoubleAdapter.fromJson(reader)
                    ?: throw com.squareup.moshi.internal.Util.unexpectedNull(
                        "coordinates",
                        "coordinates", reader
                    )
                1 -> {
                    bbox = nullableListOfDoubleAdapter.fromJson(reader)
                    // Clears bit 1 (bbox, the second parameter) so the parsed value, even a null,
                    // replaces the default.
                    mask0 = mask0 and 0xfffffffdL.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The signature matches Kotlin's default-argument constructor: the two declared
        // parameters, the int mask and a DefaultConstructorMarker, which is passed as null below.
        val localConstructor: java.lang.reflect.Constructor<MultiPolygon> =
            this.constructorRef
                ?: MultiPolygon::class.java.getDeclaredConstructor(
                    List::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                    .also { this.constructorRef = it }
        // If no coordinates member appeared, the local is still null and missingProperty is raised
        // instead of building an instance.
        return localConstructor.newInstance(
            coordinates ?: throw com.squareup.moshi.internal.Util.missingProperty(
                "coordinates",
                "coordinates",
                reader
            ), bbox, mask0, null
        )
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter, value: MultiPolygon?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("coordinates")
        listOfListOfListOfListOfDoubleAdapter.toJson(writer, value.coordinates)
        // bbox goes to its adapter even when null; that adapter and the writer decide how a null
        // is emitted.
        writer.name("bbox")
        nullableListOfDoubleAdapter.toJson(writer, value.bbox)
        writer.endObject()
    }
}
