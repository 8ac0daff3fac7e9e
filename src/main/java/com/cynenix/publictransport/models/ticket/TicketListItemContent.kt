/*
 * Carries the text fields and validity window of one ticket list entry. It is readable from JSON
 * through a generated Moshi adapter and can be passed between Android components as a Parcelable.
 * writeToParcel writes the fields in constructor order, and CREATOR reads them back in that same
 * order, so the two must change together.
 */
package com.cynenix.publictransport.models.ticket

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import org.threeten.bp.OffsetDateTime

@JsonClass(generateAdapter = true)
data class TicketListItemContent(
    val ticketType: String,
    val ticketTariff: String?,
    val startStation: String?,
    val endStation: String?,
    val validFrom: OffsetDateTime,
    val validUntil: OffsetDateTime
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ticketType)
        parcel.writeString(ticketTariff)
        parcel.writeString(startStation)
        parcel.writeString(endStation)
        // The two timestamps are written as Java-serialized objects and cast back to
        // OffsetDateTime when read.
        parcel.writeSerializable(validFrom)
        parcel.writeSerializable(validUntil)
    }

    companion object CREATOR : Parcelable.Creator<TicketListItemContent> {
        override fun createFromParcel(parcel: Parcel): TicketListItemContent {
            // ticketType is forced non-null on read, so a parcel holding null there throws, while
            // the other three strings may come back null.
            return TicketListItemContent(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as OffsetDateTime,
                parcel.readSerializable() as OffsetDateTime
            )
        }

        override fun newArray(size: Int): Array<TicketListItemContent?> {
            return arrayOfNulls(size)
        }
    }
}
