package com.cynenix.utils

/**
 * Decodes an encoded polyline (five decimal places) into its points, each made by [factory] from
 * its latitude and longitude.
 */
fun <T> decodePolyLines(encoded: String, factory: (latitude: Double, longitude: Double) -> T): List<T> {
    val points = ArrayList<T>()
    var index = 0
    var latitude = 0
    var longitude = 0
    while (index < encoded.length) {
        var result = 0
        var shift = 0
        var byte: Int
        do {
            byte = encoded[index++].code - 63
            result = result or ((byte and 0x1f) shl shift)
            shift += 5
        } while (byte >= 0x20)
        latitude += if (result and 1 != 0) (result shr 1).inv() else result shr 1

        result = 0
        shift = 0
        do {
            byte = encoded[index++].code - 63
            result = result or ((byte and 0x1f) shl shift)
            shift += 5
        } while (byte >= 0x20)
        longitude += if (result and 1 != 0) (result shr 1).inv() else result shr 1

        points.add(factory(latitude / 1E5, longitude / 1E5))
    }
    return points
}

/**
 * The bounding box of GeoJSON positions ([longitude, latitude]) as [west, south, east, north];
 * empty for no positions.
 */
fun boundingBoxOf(positions: List<List<Double>>): List<Double> =
    if (positions.isEmpty()) emptyList()
    else listOf(
        positions.minOf { it[0] },
        positions.minOf { it[1] },
        positions.maxOf { it[0] },
        positions.maxOf { it[1] }
    )
