/*
 * Carries the customer code, purchase ID and host taken from the JSON fields tmsCustomerCode,
 * tmsPurchaseId and tmsHost. It can be written to a Parcel and rebuilt from one. A Parcel keeps
 * values only by position, so the writes and reads must stay in the same order.
 */
package com.cynenix.publictransport.models.ticket

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RendererOptions (

    @Json(name = "tmsCustomerCode") val customerCode: String,

    @Json(name = "tmsPurchaseId") val ticketId: String,

    @Json(name = "tmsHost") val host: String

    ) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Order is customerCode, ticketId, host; createFromParcel relies on exactly this
            // sequence.
            with(parcel) {
                writeString(customerCode)
                writeString(ticketId)
                writeString(host)
            }
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<RendererOptions> {
            override fun createFromParcel(source: Parcel): RendererOptions {
                // The reads fill customerCode, ticketId and host by position, so swapping two
                // writes would quietly swap those fields.
                return RendererOptions(
                    source.readString(),
                    source.readString(),
                    source.readString()
                )
            }


            override fun newArray(size: Int): Array<RendererOptions?> = arrayOfNulls(size)
        }
    }
