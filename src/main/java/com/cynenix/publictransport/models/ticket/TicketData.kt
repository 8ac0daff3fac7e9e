/*
 * Bundles one ticket's agency, content, list-item content, optional code and optional layout for
 * JSON parsing and for passing in a Parcel. The Parcel constructor reads fields in the same order
 * that writeToParcel writes them. ticket and ticketListItem are non-null, so they are written
 * without a presence flag. code and selectedTicketLayout are written after an int flag that is 0
 * when the field is null.
 */
package com.cynenix.publictransport.models.ticket

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The Json annotation maps the JSON key "ticketLayout" onto the property selectedTicketLayout.
 */
@JsonClass(generateAdapter = true)
data class TicketData(
    val agency: String?,
    val ticket: TicketContent,
    val ticketListItem: TicketListItemContent,
    val code: Code?,
    @Json(name = "ticketLayout")
    val selectedTicketLayout: SelectedTicketLayout?
) : Parcelable {

    /**
     * The read order is agency, ticket, ticketListItem, code flag and data, then layout flag and
     * data; any change here must be matched in writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        TicketContent.CREATOR.createFromParcel(parcel),
        TicketListItemContent.CREATOR.createFromParcel(parcel),
        parcel.readInt()
            .takeIf { i -> i != 0 }
            ?.let { Code.CREATOR.createFromParcel(parcel) },
        parcel.readInt().takeIf { i -> i != 0 }?.let { SelectedTicketLayout.CREATOR.createFromParcel(parcel) }
    )

    /**
     * The nested objects write their own fields in place, so this parcel holds one flat sequence
     * of values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(agency)
            ticket.writeToParcel(parcel, 0)
            ticketListItem.writeToParcel(parcel, 0)
            code?.let { code ->
                writeInt(1)
                code.writeToParcel(parcel, 0)
            } ?: run {
                writeInt(0)
            }
            selectedTicketLayout?.let { stl ->
                writeInt(1)
                stl.writeToParcel(parcel, 0)
            } ?: run {
                writeInt(0)
            }
        }
    }

    /**
     * Returns 0 because the contents include no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TicketData> = object : Parcelable.Creator<TicketData> {
            override fun createFromParcel(parcel: Parcel): TicketData = TicketData(parcel)

            override fun newArray(size: Int): Array<TicketData?> = arrayOfNulls(size)
        }
    }
}
