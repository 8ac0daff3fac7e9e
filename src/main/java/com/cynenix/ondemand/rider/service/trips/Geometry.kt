package com.cynenix.ondemand.rider.service.trips

import android.os.Parcelable
import com.google.firebase.database.Transaction
import com.cynenix.geojson.LineString
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class Geometry(val type: String = "POLYLINE", val value: String) : Parcelable {
    @IgnoredOnParcel
    val polyline: List<Location> = Transaction.decodePolyLines(value, ::Location)

    @IgnoredOnParcel
    val lineString: LineString = run {
        // The decoder yields latitude then longitude, and positionOf receives them in reverse
        // order.
        Transaction.decodePolyLines(value) { latitude: Double, longitude: Double -> Transaction.positionOf(longitude, latitude) }.let { positions ->
            LineString(positions, Transaction.boundingBoxOf(positions))
        }
    }

    @IgnoredOnParcel
    val boundingBox: BoundingBox = BoundingBox.of(this.polyline)
}
