/*
 * Holds a stop with a required Location, an optional id and name, and four optional instants:
 * arrivalTime, expectedArrivalTime, departureTime and expectedDepartureTime. It is parcelable by
 * hand, so writeToParcel and the CREATOR companion must agree on field order. equals, hashCode and
 * toString cover all seven fields.
 */
package com.cynenix.ondemand.rider.service.trips

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant

@JsonClass(generateAdapter = true)
class IntermediateStop(
    val id: String? = null,
    val name: String? = null,
    val location: Location,
    val arrivalTime: Instant? = null,
    val expectedArrivalTime: Instant? = null,
    val departureTime: Instant? = null,
    val expectedDepartureTime: Instant? = null
) : Parcelable {

    /**
     * No presence flags are written. writeString and writeSerializable record a null themselves,
     * and the read calls return it, so each nullable field keeps its slot. Location is written
     * inline and must be read back with Location.CREATOR at the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        location.writeToParcel(parcel, 0)
        parcel.writeSerializable(arrivalTime)
        parcel.writeSerializable(expectedArrivalTime)
        parcel.writeSerializable(departureTime)
        parcel.writeSerializable(expectedDepartureTime)
    }

    override fun describeContents() = 0

    /**
     * Compares all seven fields, so two stops with null ids are equal when everything else
     * matches.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IntermediateStop) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (location != other.location) return false
        if (arrivalTime != other.arrivalTime) return false
        if (expectedArrivalTime != other.expectedArrivalTime) return false
        if (departureTime != other.departureTime) return false
        if (expectedDepartureTime != other.expectedDepartureTime) return false

        return true
    }

    /**
     * Null fields add 0. For example, a stop with only a location hashes to 31^4 times
     * location.hashCode(), with Int overflow.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + location.hashCode()
        result = 31 * result + (arrivalTime?.hashCode() ?: 0)
        result = 31 * result + (expectedArrivalTime?.hashCode() ?: 0)
        result = 31 * result + (departureTime?.hashCode() ?: 0)
        result = 31 * result + (expectedDepartureTime?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "IntermediateStop(id=$id, name=$name, location=$location, arrivalTime=$arrivalTime, " +
                "expectedArrivalTime=$expectedArrivalTime, departureTime=$departureTime, " +
                "expectedDepartureTime=$expectedDepartureTime)"
    }

    companion object CREATOR : Parcelable.Creator<IntermediateStop> {
        /**
         * Each instant is cast as Instant? because readSerializable returns null for a field that
         * was written as null.
         */
        override fun createFromParcel(parcel: Parcel): IntermediateStop {
            return IntermediateStop(
                parcel.readString(),
                parcel.readString(),
                Location.CREATOR.createFromParcel(parcel),
                parcel.readSerializable() as Instant?,
                parcel.readSerializable() as Instant?,
                parcel.readSerializable() as Instant?,
                parcel.readSerializable() as Instant?
            )
        }

        override fun newArray(size: Int): Array<IntermediateStop?> {
            return arrayOfNulls(size)
        }
    }
}
