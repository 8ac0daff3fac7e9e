/*
 * Reads GeoJSON through a Moshi built with GeoJsonAdapter.Factory and checks the model it yields:
 * one feature per geometry type, the bbox, ids and properties, writing back through toString(),
 * JSON null properties and type checks. The first two tests share the same collection text.
 */
package com.cynenix.geojson

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * GeoJSON read the way the app's Moshi setups read it (walk, on-demand, public transport add
 * GeoJsonAdapter.Factory).
 */
@RunWith(RobolectricTestRunner::class)
class GeoJsonAdapterTest {

    private val moshi = Moshi.Builder().add(GeoJsonAdapter.Factory).build()

    /**
     * One feature for each of the seven geometry types in this order; only the first has an id and
     * properties, and the last nests a Point and a LineString.
     */
    private val collectionJson = """
        {"type":"FeatureCollection","bbox":[8.3,48.9,8.5,49.1],"features":[
          {"type":"Feature","id":"p","properties":{"name":"Stop","marker-scale":1.5},
           "geometry":{"type":"Point","coordinates":[8.4,49.0]}},
          {"type":"Feature","geometry":{"type":"MultiPoint","coordinates":[[8.4,49.0],[8.5,49.1]]}},
          {"type":"Feature","geometry":{"type":"LineString","coordinates":[[8.4,49.0],[8.5,49.1]]}},
          {"type":"Feature","geometry":{"type":"MultiLineString","coordinates":[[[8.4,49.0],[8.5,49.1]]]}},
          {"type":"Feature","geometry":{"type":"Polygon","coordinates":[[[8.3,48.9],[8.5,48.9],[8.5,49.1],[8.3,48.9]]]}},
          {"type":"Feature","geometry":{"type":"MultiPolygon","coordinates":[[[[8.3,48.9],[8.5,48.9],[8.5,49.1],[8.3,48.9]]]]}},
          {"type":"Feature","geometry":{"type":"GeometryCollection","geometries":[
            {"type":"Point","coordinates":[8.4,49.0]},{"type":"LineString","coordinates":[[8.4,49.0],[8.5,49.1]]}]}}
        ]}
    """.trimIndent()

    @Test
    fun readsEveryGeometryTypeAndTheCollectionBbox() {
        val collection = moshi.adapter(FeatureCollection::class.java).fromJson(collectionJson)!!

        // The bbox keeps its four numbers in their order.
        assertEquals(listOf(8.3, 48.9, 8.5, 49.1), collection.bbox)
        assertEquals(
            listOf(Point::class, MultiPoint::class, LineString::class, MultiLineString::class,
                Polygon::class, MultiPolygon::class, GeometryCollection::class),
            collection.map { it.geometry::class }
        )
        val point = collection[0].geometry as Point
        // The first coordinate is read as longitude, the second as latitude.
        assertEquals(8.4, point.longitude, 0.0)
        assertEquals(49.0, point.latitude, 0.0)
        assertEquals("p", collection[0].id)
        // The number 1.5 is read as a JSON primitive and converted to a float.
        assertEquals(1.5f, collection[0].properties!!.getPrimitiveOrNull("marker-scale")!!.floatOrNull)
        assertEquals(listOf(Point::class, LineString::class),
            (collection[6].geometry as GeometryCollection).geometries.map { it::class })
    }

    @Test
    fun writtenGeoJsonReadsBackEqual() {
        val collection = moshi.adapter(FeatureCollection::class.java).fromJson(collectionJson)!!

        val text = collection.toString()

        // toString() writes GeoJSON text with the type member first.
        assertTrue(text, text.startsWith("{\"type\":\"FeatureCollection\""))
        // Read back through the base type GeoJson, the type member picks FeatureCollection, which
        // equals the first read.
        assertEquals(collection, moshi.adapter(GeoJson::class.java).fromJson(text))
    }

    @Test
    fun aPropertyWithoutValueIsReadAsJsonNull() {
        val feature = moshi.adapter(Feature::class.java).fromJson(
            """{"type":"Feature","properties":{"platform":null,"name":"Stop"},"geometry":{"type":"Point","coordinates":[8.4,49.0]}}""")!!

        // An explicit null stays a property holding JsonNull.
        assertEquals(JsonNull, feature.properties!!["platform"])
        assertEquals("Stop", feature.properties!!.getPrimitiveOrNull("name")!!.content)
    }

    @Test(expected = JsonDataException::class)
    fun aGeometryOfAnotherTypeThanAskedIsRejected() {
        // The type member must match the type the adapter was asked for.
        moshi.adapter(Point::class.java).fromJson("""{"type":"LineString","coordinates":[[8.4,49.0]]}""")
    }
}
