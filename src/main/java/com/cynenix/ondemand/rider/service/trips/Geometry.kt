/*
 * Wraps an encoded polyline string and, on construction, decodes it into Location points, a
 * LineString and a BoundingBox.
 */
package com.cynenix.ondemand.rider.service.trips

import android.os.Parcelable
import com.cynenix.geojson.positionOf
import com.cynenix.mapabstraction.decodePolyLines
import com.cynenix.utils.boundingBoxOf
import com.cynenix.geojson.LineString
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class Geometry(val type: String = "POLYLINE", val value: String) : Parcelable {
    /**
     * Only type and value go into the parcel; these derived fields are recomputed when the object
     * is rebuilt.
     */
    @IgnoredOnParcel
    val polyline: List<Location> = decodePolyLines(value, ::Location)

    @IgnoredOnParcel
    val lineString: LineString = run {
        decodePolyLines(value) { latitude: Double, longitude: Double -> positionOf(longitude, latitude) }.let { positions ->
            LineString(positions, boundingBoxOf(positions))
        }
    }

    /**
     * This depends on polyline being initialized above it, because property initializers run in
     * declaration order.
     */
    @IgnoredOnParcel
    val boundingBox: BoundingBox = BoundingBox.of(this.polyline)
}
