/*
 * Makes a vehicle record both Moshi-serializable and Android-Parcelable, writing its fields to a
 * Parcel in a fixed order that the companion creator reads back in that same order. Each nullable
 * field except pictureUrl is preceded by a 1/0 presence flag.
 */
package com.cynenix.ondemand.rider.service.trips

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Vehicle(val id: String, val licensePlate: String, val model: String, val location: Location?,
                   val heading: Float? = null, val pictureUrl: String? = null,
                   val socialDistancingMaxCapacity: Int? = null) : Parcelable {
    override fun describeContents(): Int {
        return 0 // no special objects
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(licensePlate)
        dest.writeString(model)
        // A 1 flag means a nested Location follows; the reader checks this int before calling
        // Location.CREATOR, so the flag and its payload must stay adjacent.
        if (location != null) {
            dest.writeInt(1)
            location.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (heading != null) {
            dest.writeInt(1)
            dest.writeFloat(heading)
        } else {
            dest.writeInt(0)
        }
        // No flag is needed here because writeString already encodes null, and readString returns
        // it.
        dest.writeString(pictureUrl);
        if (socialDistancingMaxCapacity != null) {
            dest.writeInt(1)
            dest.writeInt(socialDistancingMaxCapacity)
        } else {
            dest.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<Vehicle> {
        override fun createFromParcel(parcel: Parcel): Vehicle {
            // Reads in exactly the write order; the three non-null strings use !! because
            // writeToParcel always writes them.
            return Vehicle(
                id = parcel.readString()!!,
                licensePlate = parcel.readString()!!,
                model = parcel.readString()!!,
                location = if (parcel.readInt() != 0) Location.CREATOR.createFromParcel(parcel) else null,
                heading = (if (parcel.readInt() != 0) parcel.readFloat() else null),
                pictureUrl = parcel.readString(),
                socialDistancingMaxCapacity = if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<Vehicle?> {
            return arrayOfNulls(size)
        }
    }
}
