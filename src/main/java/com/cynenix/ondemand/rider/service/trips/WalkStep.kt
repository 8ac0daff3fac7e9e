/*
 * Describes a walking leg of a trip as a Step that Moshi can serialize and Android can parcel. Its
 * mode and stepMode are fixed to walking and marked transient, so neither the JSON nor the parcel
 * carries them, and each instance sets them again. writeToParcel and the companion creator must
 * handle the fields in the same order.
 */
package com.cynenix.ondemand.rider.service.trips

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant

@JsonClass(generateAdapter = true)
data class WalkStep(override val uuid: String, val distance: Float? = null, override val geometry: Geometry? = null, override val departureTime: Instant,
                    override val arrivalTime: Instant, override val start: Place, override val end: Place) : Step() {

    @Transient
    override val mode = "WALK"

    @Transient
    override val stepMode: StepMode = StepMode.WALK

    override fun describeContents(): Int {
        return 0 // no special objects
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uuid)
        // Optional distance and geometry are each preceded by a 1/0 presence flag, which the
        // creator reads first.
        if (distance != null) {
            dest.writeInt(1)
            dest.writeFloat(distance)
        } else {
            dest.writeInt(0)
        }
        if (geometry != null) {
            dest.writeInt(1)
            geometry.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        // The two Instants travel as Java-serialized objects and are cast back to Instant when
        // read.
        dest.writeSerializable(departureTime)
        dest.writeSerializable(arrivalTime)
        start.writeToParcel(dest, 0)
        end.writeToParcel(dest, 0)
    }

    companion object CREATOR : Parcelable.Creator<WalkStep> {
        override fun createFromParcel(parcel: Parcel): WalkStep {
            // start and end carry no flag because they are never null; they are read last,
            // matching where they were written.
            return WalkStep(
                uuid = parcel.readString(),
                distance =  if (parcel.readInt() != 0) parcel.readFloat() else null,
                geometry = if (parcel.readInt() != 0) parcelCreator<Geometry>().createFromParcel(parcel) else null,
                departureTime = parcel.readSerializable() as Instant,
                arrivalTime = parcel.readSerializable() as Instant,
                start = parcelCreator<Place>().createFromParcel(parcel),
                end = parcelCreator<Place>().createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<WalkStep?> {
            return arrayOfNulls(size)
        }
    }
}
