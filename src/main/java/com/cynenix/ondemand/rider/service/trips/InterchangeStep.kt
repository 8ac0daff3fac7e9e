/*
 * Holds one trip step whose stepMode is always INTERCHANGE, adding walkingTime and waitingTime to
 * the fields it overrides from Step. Moshi reads and writes it through InterchangeStepJsonAdapter.
 * writeToParcel and the CREATOR companion move it across Android Parcels, so both must keep the
 * same field order. Equality and hashing cover the nine constructor values and leave out mode.
 */
package com.cynenix.ondemand.rider.service.trips

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant

@JsonClass(generateAdapter = true)
class InterchangeStep(
    override val uuid: String,
    val distance: Float? = null,
    override val geometry: Geometry? = null,
    override val departureTime: Instant,
    override val arrivalTime: Instant,
    override val start: Place,
    override val end: Place,
    val walkingTime: Long,
    val waitingTime: Long
) : Step() {

    /**
     * This is a fixed tag, not a constructor value. The transient mark keeps it out of field-based
     * serializers, and the JSON adapter in this package never writes it. It is also left out of
     * equals and hashCode.
     */
    @Transient
    override val mode: String = "INTERCHANGE"

    override val stepMode: StepMode
        get() = StepMode.INTERCHANGE

    /**
     * Compares all nine constructor values, so two steps that differ only in uuid are unequal.
     * mode is the same on every instance, so it is not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InterchangeStep) return false

        if (uuid != other.uuid) return false
        if (distance != other.distance) return false
        if (geometry != other.geometry) return false
        if (departureTime != other.departureTime) return false
        if (arrivalTime != other.arrivalTime) return false
        if (start != other.start) return false
        if (end != other.end) return false
        if (walkingTime != other.walkingTime) return false
        if (waitingTime != other.waitingTime) return false

        return true
    }

    /**
     * Folds the same nine values as equals, so equal steps hash equally. A null distance or
     * geometry counts as 0.
     */
    override fun hashCode(): Int {
        var result = uuid.hashCode()
        result = 31 * result + (distance?.hashCode() ?: 0)
        result = 31 * result + (geometry?.hashCode() ?: 0)
        result = 31 * result + departureTime.hashCode()
        result = 31 * result + arrivalTime.hashCode()
        result = 31 * result + start.hashCode()
        result = 31 * result + end.hashCode()
        result = 31 * result + walkingTime.hashCode()
        result = 31 * result + waitingTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "InterchangeStep(uuid=$uuid, distance=$distance, geometry=$geometry, departureTime=$departureTime, " +
                "arrivalTime=$arrivalTime, start=$start, end=$end, walkingTime=$walkingTime, waitingTime=$waitingTime)"
    }

    /**
     * This order is the format that createFromParcel reads back field by field, so a change on one
     * side must be matched on the other. Each nullable value has an int flag in front of it: a
     * null distance writes only 0 and no float, while a present one writes 1 and then the float.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid)
        if (distance != null) {
            parcel.writeInt(1)
            parcel.writeFloat(distance)
        } else {
            parcel.writeInt(0)
        }
        if (geometry != null) {
            parcel.writeInt(1)
            geometry.writeToParcel(parcel, 0)
        } else
            parcel.writeInt(0)
        // Instants are written as Serializable objects and are cast back to Instant on read.
        parcel.writeSerializable(departureTime)
        parcel.writeSerializable(arrivalTime)
        start.writeToParcel(parcel, 0)
        end.writeToParcel(parcel, 0)
        parcel.writeLong(walkingTime)
        parcel.writeLong(waitingTime)
    }

    override fun describeContents(): Int = 0


    companion object CREATOR : Parcelable.Creator<InterchangeStep> {
        /**
         * Reads in the order writeToParcel wrote. Each flag int is read before its value, so a 0
         * yields null without consuming a float or a Geometry.
         */
        override fun createFromParcel(parcel: Parcel): InterchangeStep =
            InterchangeStep(
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readFloat() else null,
                if (parcel.readInt() != 0) parcelCreator<Geometry>().createFromParcel(parcel) else null,
                parcel.readSerializable() as Instant,
                parcel.readSerializable() as Instant,
                parcelCreator<Place>().createFromParcel(parcel),
                parcelCreator<Place>().createFromParcel(parcel),
                parcel.readLong(),
                parcel.readLong()
            )

        override fun newArray(size: Int): Array<InterchangeStep?> {
            return arrayOfNulls(size)
        }
    }
}
