package com.cynenix.ondemand.rider.service.trips

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant

/**
 * A TransitStep is a single [Step] that takes place on a transit vehicle (e.g. a bus,
 * train, etc.)
 *
 * @param uuid A unique identity for this specific step.
 * @param distance The total distance of this transit step.
 * @param geometry The path of this transit step.
 * @param departureTime The estimated time that this transit step will start.
 * @param arrivalTime The estimated time that this transit step will end.
 * @param start The place to depart transit.
 * @param end The place where transit ends.
 * @param expectedDepartureTime Though [departureTime] is an estimate, this should represent our best
 * estimate of when transit will actually leave.
 * @param expectedArrivalTime Similarly, as with [expectedDepartureTime] this should represent our
 * best estimate of when transit will actually arrive at its destination.
 * @param headsign A string describing the transit vehicle's destination sign.
 * @param intermediateStops A list of the stops the vehicle is expected to stop at between beginning
 * and end.
 * @param line Metadata about the transit line.
 * @property mode A declaration of transit mode, always `"TRANSIT"`.
 */
@JsonClass(generateAdapter = true)
class TransitStep(
        final override val uuid: String,
        val distance: Float? = null,
        final override val geometry: Geometry? = null,
        final override val departureTime: Instant,
        final override val arrivalTime: Instant,
        final override val start: Place,
        final override val end: Place,
        val expectedDepartureTime: Instant? = null,
        val expectedArrivalTime: Instant? = null,
        val headsign: String,
        val intermediateStops: List<IntermediateStop>? = null,
        val line: TransitLine
) : Step() {

    @Transient override val stepMode = StepMode.TRANSIT
    @Transient override val mode = "TRANSIT"
    /**
     * Prefers the live estimate: when expectedDepartureTime is null the scheduled departureTime is
     * returned. arrival() follows the same rule.
     */
    override fun departure(): Instant = expectedDepartureTime ?: departureTime
    override fun arrival(): Instant = expectedArrivalTime ?: arrivalTime

    /**
     * 0 because nothing written to the parcel is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares every constructor field. mode and stepMode are identical for all instances and so
     * are skipped. Keep this in step with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TransitStep) return false

        if (uuid != other.uuid) return false
        if (distance != other.distance) return false
        if (geometry != other.geometry) return false
        if (departureTime != other.departureTime) return false
        if (arrivalTime != other.arrivalTime) return false
        if (start != other.start) return false
        if (end != other.end) return false
        if (expectedDepartureTime != other.expectedDepartureTime) return false
        if (expectedArrivalTime != other.expectedArrivalTime) return false
        if (headsign != other.headsign) return false
        if (intermediateStops != other.intermediateStops) return false
        if (line != other.line) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same fields as equals, with null counting as 0, so equal steps hash alike.
        var result = uuid.hashCode()
        result = 31 * result + (distance?.hashCode() ?: 0)
        result = 31 * result + (geometry?.hashCode() ?: 0)
        result = 31 * result + departureTime.hashCode()
        result = 31 * result + arrivalTime.hashCode()
        result = 31 * result + start.hashCode()
        result = 31 * result + end.hashCode()
        result = 31 * result + (expectedDepartureTime?.hashCode() ?: 0)
        result = 31 * result + (expectedArrivalTime?.hashCode() ?: 0)
        result = 31 * result + headsign.hashCode()
        result = 31 * result + (intermediateStops?.hashCode() ?: 0)
        result = 31 * result + line.hashCode()
        return result
    }

    override fun toString(): String {
        return "TransitStep(uuid=$uuid, distance=$distance, geometry=$geometry, departureTime=$departureTime, arrivalTime=$arrivalTime, start=$start, end=$end, expectedDepartureTime=$expectedDepartureTime, expectedArrivalTime=$expectedArrivalTime, headsign=$headsign, intermediateStops=$intermediateStops, line=$line)"
    }

    /**
     * The write order is the wire format. createFromParcel reads the same fields in exactly this
     * order, so add, remove or reorder fields in both places together. Nullable fields written by
     * their own writeToParcel are preceded by an int flag: 1 when present, 0 when null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid)
        if(distance != null) {
            parcel.writeInt(1)
            parcel.writeFloat(distance)
        } else {
            parcel.writeInt(0)
        }
        if(geometry != null) {
            parcel.writeInt(1)
            geometry.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeSerializable(departureTime)
        parcel.writeSerializable(arrivalTime)
        start.writeToParcel(parcel, 0)
        end.writeToParcel(parcel, 0)
        // writeSerializable accepts null, so the nullable expected times need no flag.
        parcel.writeSerializable(expectedDepartureTime)
        parcel.writeSerializable(expectedArrivalTime)
        parcel.writeString(headsign)
        // Flag, then count, then each stop. An empty list writes 1 and 0 and reads back as an
        // empty list, not null.
        if(intermediateStops != null) {
            parcel.writeInt(1)
            parcel.writeInt(intermediateStops.size)
            intermediateStops.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }

        line.writeToParcel(parcel, 0)
    }

    companion object CREATOR : Parcelable.Creator<TransitStep> {
        override fun createFromParcel(parcel: Parcel): TransitStep {
            val uuid = parcel.readString()
            // Any nonzero flag means a value follows.
            val distance = if(parcel.readInt() != 0) {
                parcel.readFloat()
            } else {
                null
            }
            val geometry = if(parcel.readInt() != 0) {
                parcelCreator<Geometry>().createFromParcel(parcel)
            } else {
                null
            }
            val departureTime = parcel.readSerializable() as Instant
            val arrivalTime = parcel.readSerializable() as Instant
            val start = parcelCreator<Place>().createFromParcel(parcel)
            val end = parcelCreator<Place>().createFromParcel(parcel)

            // readSerializable yields null for values written as null, hence the nullable casts.
            val expectedDepartureTime = parcel.readSerializable() as Instant?
            val expectedArrivalTime = parcel.readSerializable() as Instant?
            val headSign = parcel.readString()

            val intermediateStops = if(parcel.readInt() != 0) {
                val size = parcel.readInt()
                ArrayList<IntermediateStop>(size).apply {
                    // For size 0 the range 0..-1 is empty, so no stops are read.
                    for (i in 0..(size-1)) add(IntermediateStop.CREATOR.createFromParcel(parcel))
                }
            } else {
                null
            }

            val line = TransitLine.CREATOR.createFromParcel(parcel)

            return TransitStep(
                    uuid = uuid,
                    distance = distance,
                    geometry = geometry,
                    departureTime = departureTime,
                    arrivalTime = arrivalTime,
                    start = start,
                    end = end,
                    expectedDepartureTime = expectedDepartureTime,
                    expectedArrivalTime = expectedArrivalTime,
                    headsign = headSign,
                    intermediateStops = intermediateStops,
                    line = line
            )
        }
        /**
         * Required by Parcelable.Creator; every slot starts null.
         */
        override fun newArray(size: Int): Array<TransitStep?> {
            return arrayOfNulls(size)
        }
    }
}
