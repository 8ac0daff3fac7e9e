/*
 * Holds a layout id and a renderer name that defaults to "json", and carries both across Android
 * parcels as two strings.
 */
package com.cynenix.publictransport.models.ticket

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SelectedTicketLayout(
  val id: String,
  val renderer: String = "json"
) : Parcelable {
  /**
   * Reads id and then renderer, the order writeToParcel writes them, so changing either side swaps
   * the two fields.
   */
  constructor(parcel: Parcel) : this(
      parcel.readString(),
      parcel.readString())

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(id)
    parcel.writeString(renderer)
  }

  override fun describeContents(): Int = 0

  companion object CREATOR : Parcelable.Creator<SelectedTicketLayout> {
    override fun createFromParcel(parcel: Parcel): SelectedTicketLayout =
        SelectedTicketLayout(parcel)

    override fun newArray(size: Int): Array<SelectedTicketLayout?> = arrayOfNulls(size)
  }
}
