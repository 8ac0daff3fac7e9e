package com.cynenix.geojson

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * Reads and writes GeoJSON objects by their "type" member, which the generated adapters of the
 * single classes skip. Add [Factory] to a Moshi to read [GeoJson], [Geometry] or any of their
 * classes (and the [JsonElement] properties of features).
 */
object GeoJsonAdapter {

    private val types: Map<String, Class<out GeoJson>> = mapOf(
        "Point" to Point::class.java,
        "MultiPoint" to MultiPoint::class.java,
        "LineString" to LineString::class.java,
        "MultiLineString" to MultiLineString::class.java,
        "Polygon" to Polygon::class.java,
        "MultiPolygon" to MultiPolygon::class.java,
        "GeometryCollection" to GeometryCollection::class.java,
        "Feature" to Feature::class.java,
        "FeatureCollection" to FeatureCollection::class.java
    )

    private val moshi: Moshi by lazy { Moshi.Builder().add(Factory).build() }

    fun toJson(value: GeoJson): String = moshi.adapter(GeoJson::class.java).toJson(value)

    fun fromJson(json: String): GeoJson? = moshi.adapter(GeoJson::class.java).fromJson(json)

    object Factory : JsonAdapter.Factory {
        override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
            val rawType = Types.getRawType(type)
            return when {
                // Only a JsonElement reads JSON null as JsonNull; a JsonObject or other kind reads it as null.
                rawType == JsonElement::class.java -> JsonElementAdapter
                JsonElement::class.java.isAssignableFrom(rawType) -> JsonElementAdapter.nullSafe()
                GeoJson::class.java.isAssignableFrom(rawType) ->
                    TypedAdapter(rawType, annotations, moshi).nullSafe()
                else -> null
            }
        }
    }

    /**
     * Picks the class from "type" (or, without one, the requested class when it is a concrete
     * GeoJSON class) and hands the object to that class's generated adapter.
     */
    private class TypedAdapter(
        private val requested: Class<*>,
        private val annotations: Set<Annotation>,
        private val moshi: Moshi
    ) : JsonAdapter<GeoJson>() {

        override fun fromJson(reader: JsonReader): GeoJson? {
            val typeName = reader.peekJson().use { peek ->
                var name: String? = null
                peek.beginObject()
                while (peek.hasNext()) {
                    if (peek.nextName() == "type") {
                        name = peek.nextString()
                        break
                    }
                    peek.skipValue()
                }
                name
            }
            val cls = if (typeName != null) {
                types[typeName] ?: throw JsonDataException("Unknown GeoJSON type $typeName at ${reader.path}")
            } else {
                types.values.firstOrNull { it == requested }
                    ?: throw JsonDataException("Missing GeoJSON type at ${reader.path}")
            }
            if (!requested.isAssignableFrom(cls)) {
                throw JsonDataException("Expected ${requested.simpleName} but was $typeName at ${reader.path}")
            }
            return moshi.nextAdapter<GeoJson>(Factory, cls, annotations).fromJson(reader)
        }

        override fun toJson(writer: JsonWriter, value: GeoJson?) {
            val entry = types.entries.first { it.value == value!!.javaClass }
            writer.beginObject()
            writer.name("type").value(entry.key)
            val flattenToken = writer.beginFlatten()
            moshi.nextAdapter<GeoJson>(Factory, entry.value, annotations).toJson(writer, value)
            writer.endFlatten(flattenToken)
            writer.endObject()
        }
    }
}
