/*
 * Models one shuttle leg of a trip, read from JSON through Moshi's generated adapter and passed
 * between Android components as a Parcelable. Both scheduled and optional expected times are kept,
 * and arrival() and departure() prefer the expected ones. The raw state string is matched against
 * ShuttleState, and the state checks treat an unmatched state differently from one another.
 * writeToParcel and CREATOR must stay in lockstep: each field is written and read in one fixed
 * order, and nullable objects are preceded by a 1/0 presence flag.
 */
package com.cynenix.ondemand.rider.service.trips

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant

@JsonClass(generateAdapter = true)
data class ShuttleStep(
    override val uuid: String,
    val distance: Float? = null,
    override val geometry: Geometry? = null,
    override val departureTime: Instant,
    override val arrivalTime: Instant,
    override val start: Place,
    override val end: Place,
    val expectedDepartureTime: Instant? = null,
    val expectedArrivalTime: Instant? = null,
    val state: String,
    val intermediateStops: List<IntermediateStop>? = null,
    val line: ShuttleLine,
    val vehicle: Vehicle? = null,
    val bookingError: String? = null,
    val cancellable: Boolean,
    val rideId: String?
) : Step() {

    @Transient
    override val stepMode = StepMode.SHUTTLE

    // Resolved from the raw state string; null when the state is unknown
    @Transient
    val shuttleState = ShuttleState.values().firstOrNull{ it.name == state }

    @Transient
    override val mode = "SHUTTLE"

    /**
     * The expected time wins whenever it is present; with expected 10:07 and scheduled 10:00, this
     * returns 10:07.
     */
    override fun arrival(): Instant {
        return expectedArrivalTime ?: arrivalTime
    }

    override fun departure(): Instant {
        return expectedDepartureTime ?: departureTime
    }

    /**
     * When the state string is unrecognised, inState and inEndState return false, while
     * inActiveState and inCancelableState return true, so such a step counts as still active and
     * cancellable.
     */
    fun inState(vararg states: ShuttleState): Boolean = shuttleState != null && shuttleState.oneOf(*states)
    fun inEndState(): Boolean = shuttleState != null && shuttleState.end
    fun inActiveState(): Boolean = shuttleState == null || shuttleState.active
    fun inCancelableState(): Boolean = shuttleState == null || shuttleState.cancelable

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the read order in createFromParcel; a new field has to go at
     * the same position in both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid)
        // A nullable value is written as flag 1 followed by the value, or as flag 0 alone; the
        // reader checks the flag before reading anything further.
        distance?.let {
            parcel.writeInt(1)
            parcel.writeFloat(it)
        } ?: parcel.writeInt(0)
        geometry?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        // The expected times below get no presence flag because writeSerializable records null
        // itself and readSerializable returns null for it.
        parcel.writeSerializable(departureTime)
        parcel.writeSerializable(arrivalTime)
        start.writeToParcel(parcel, 0)
        end.writeToParcel(parcel, 0)
        parcel.writeSerializable(expectedDepartureTime)
        parcel.writeSerializable(expectedArrivalTime)
        parcel.writeString(state)
        // The list is written as a flag, then a count, then each element; the reader uses that
        // count to size its ArrayList and to bound its loop.
        intermediateStops?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            intermediateStops.forEach {
                it.writeToParcel(parcel, 0)
            }
        } ?: parcel.writeInt(0)
        line.writeToParcel(parcel, 0)
        vehicle?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        parcel.writeString(bookingError)
        parcel.writeInt(cancellable.intBool)
        parcel.writeString(rideId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShuttleStep> = object : Parcelable.Creator<ShuttleStep> {

            override fun createFromParcel(source: Parcel): ShuttleStep =
                ShuttleStep(
                    uuid = source.readString()!!,
                    distance = if (source.readInt() != 0) source.readFloat() else null,
                    geometry = if (source.readInt() != 0) parcelCreator<Geometry>().createFromParcel(source) else null,
                    departureTime = source.readSerializable() as Instant,
                    arrivalTime = source.readSerializable() as Instant,
                    start = parcelCreator<Place>().createFromParcel(source),
                    end = parcelCreator<Place>().createFromParcel(source),
                    expectedDepartureTime = source.readSerializable() as Instant?,
                    expectedArrivalTime = source.readSerializable() as Instant?,
                    state = source.readString()!!,
                    intermediateStops = if (source.readInt() != 0)
                        source.readInt().let { size ->
                            ArrayList<IntermediateStop>(size).apply {
                                for (i in 0 until size) {
                                    add(IntermediateStop.CREATOR.createFromParcel(source))
                                }
                            }
                        }
                    else null,
                    line = ShuttleLine.CREATOR.createFromParcel(source),
                    vehicle = if (source.readInt() != 0) Vehicle.CREATOR.createFromParcel(source) else null,
                    bookingError = source.readString(),
                    cancellable = source.readInt().intBool,
                    rideId = source.readString()
                )

            // Part of the Parcelable.Creator contract; the returned array starts with every slot
            // null.
            override fun newArray(size: Int): Array<ShuttleStep?> {
                return arrayOfNulls(size)
            }
        }
    }
}
