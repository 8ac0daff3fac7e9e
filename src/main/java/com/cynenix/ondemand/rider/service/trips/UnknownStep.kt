/*
 * A Step that carries the common step fields plus an optional distance, with stepMode always null.
 * Its Moshi adapter builds it from JSON, and it is passed between Android components as a
 * Parcelable. For that, writeToParcel and Creator.createFromParcel must keep the same field order.
 */
package com.cynenix.ondemand.rider.service.trips

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant

@JsonClass(generateAdapter = true)
data class UnknownStep(override val uuid: String,
               override val mode: String,
               val distance: Float? = null,
               override val geometry: Geometry? = null,
               override val departureTime: Instant,
               override val arrivalTime: Instant,
               override val start: Place,
               override val end: Place
) : Step() {

    override val stepMode: StepMode?
        get() = null

    companion object {
        @JvmField @Suppress("UNUSED")
        val CREATOR = Creator()
    }

    class Creator : Parcelable.Creator<UnknownStep> {
        /**
         * Reads in the order writeToParcel wrote. An int flag precedes distance and geometry, and
         * 0 means null. For a distance of 2.5 the parcel holds 1, then 2.5.
         */
        override fun createFromParcel(source: Parcel): UnknownStep {
            return UnknownStep(
                    source.readString(),
                    source.readString(),
                    if (source.readInt() != 0) source.readFloat() else null,
                    if (source.readInt() != 0) parcelCreator<Geometry>().createFromParcel(source) else null,
                    source.readSerializable() as Instant,
                    source.readSerializable() as Instant,
                    parcelCreator<Place>().createFromParcel(source),
                    parcelCreator<Place>().createFromParcel(source)
            )
        }

        override fun newArray(size: Int): Array<UnknownStep?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Instants are written as Serializable, while geometry, start and end write themselves
     * with flags 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uuid)
        dest.writeString(mode)

        // Inside apply, this is distance. A null distance writes only the 0 flag and no float.
        distance.apply {
            if (this == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeFloat(this)
            }
        }

        geometry.apply {
            if (this == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                this.writeToParcel(dest, 0)
            }
        }

        dest.writeSerializable(departureTime)
        dest.writeSerializable(arrivalTime)
        start.writeToParcel(dest, 0)
        end.writeToParcel(dest, 0)
    }
}
