/*
 * Describes a ticket with its price, provider (read from the JSON key msp) and TicketData payload.
 * It parcels the fields in a fixed order, writing price as Serializable and data through
 * TicketData's own writer and creator.
 */
package com.cynenix.publictransport.models.ticket

import android.os.Parcel
import android.os.Parcelable
import com.cynenix.publictransport.models.Price
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Ticket(
  val id: String,
  val description: String,
  val price: Price,
  @Json(name = "msp")
  val provider: String,
  val data: TicketData
) : Parcelable {
  /**
   * Reads must mirror writeToParcel exactly. data comes last and is read from the same parcel
   * because writeToParcel appends it last.
   */
  constructor(parcel: Parcel) : this(
      parcel.readString(),
      parcel.readString(),
      parcel.readSerializable() as Price,
      parcel.readString(),
      TicketData.CREATOR.createFromParcel(parcel)) {
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(id)
    parcel.writeString(description)
    parcel.writeSerializable(price)
    parcel.writeString(provider)
    data.writeToParcel(parcel, 0)
  }

  override fun describeContents(): Int = 0

  companion object CREATOR : Parcelable.Creator<Ticket> {
    override fun createFromParcel(parcel: Parcel): Ticket = Ticket(parcel)
    override fun newArray(size: Int): Array<Ticket?> = arrayOfNulls(size)
  }
}
