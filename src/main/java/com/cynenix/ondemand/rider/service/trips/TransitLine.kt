/*
 * Holds a transit line read from JSON and passed between Android components as a Parcelable. Moshi
 * maps the JSON key vehicleType onto type. The vehicleType property is computed from type each
 * time an instance is built, and it is null when no VehicleType name matches type exactly, case
 * included. Neither the JSON form nor the parcel carries that property, and writeToParcel and
 * Creator must handle the fields in the same order.
 */
package com.cynenix.ondemand.rider.service.trips

import android.os.Parcel
import android.os.Parcelable
import com.cynenix.injection.qualifiers.HexColor
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlin.jvm.Transient

@JsonClass(generateAdapter = true)
data class TransitLine(
    val id: String,
    @Json(name = "vehicleType")
    val type: String,
    val shortName: String? = null,
    val longName: String,
    @HexColor
    val backgroundColor: Int? = null,
    @HexColor
    val foregroundColor: Int? = null,
    val iconUrl: String? = null
) : Line(), Parcelable {

    // Derived from type, not serialized
    @Transient
    val vehicleType: VehicleType? = VehicleType.values().find { it.name == type }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.id)
        parcel.writeString(this.type)
        parcel.writeString(this.shortName)
        parcel.writeString(this.longName)
        // A parcel int cannot hold null, so a nullable int is written as a 1 flag followed by the
        // value, or as a lone 0 flag.
        if (backgroundColor != null) {
            parcel.writeInt(1)
            parcel.writeInt(backgroundColor)
        } else {
            parcel.writeInt(0)
        }
        if (foregroundColor != null) {
            parcel.writeInt(1)
            parcel.writeInt(foregroundColor)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(this.iconUrl)
    }

    class Creator : Parcelable.Creator<TransitLine> {
        override fun createFromParcel(`in`: Parcel): TransitLine {
            val id = `in`.readString()
            val type = `in`.readString()
            val shortName = `in`.readString()
            val longName = `in`.readString()
            // Reads the flag first and then reads the value only when the flag is non-zero,
            // mirroring writeToParcel.
            val backgroundColor = if (`in`.readInt() != 0) `in`.readInt() else null
            val foregroundColor = if (`in`.readInt() != 0) `in`.readInt() else null
            val iconUrl = `in`.readString()
            return TransitLine(id, type, shortName, longName, backgroundColor, foregroundColor, iconUrl)
        }

        override fun newArray(size: Int): Array<TransitLine?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransitLine> = Creator()
    }
}
