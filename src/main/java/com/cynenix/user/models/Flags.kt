/*
 * Nullable account flags, decoded from JSON by Moshi and written to a Parcel by hand, with a check
 * for the two required flags.
 */
package com.cynenix.user.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Flags(
    val accountLinking: Boolean?,
    val displayMembership: Boolean?,
    val accountLinkingQRCode: Boolean?
): Parcelable {
  /**
   * A null flag counts as not enabled, so both must be exactly true.
   */
  fun areMandatoryFlagsEnabled(): Boolean {
    return accountLinking == true && displayMembership == true
  }

  /**
   * Each flag is written as a presence int followed by its value, or as a single 0 when null; for
   * example null, true, false gives 0, 1 1, 1 0.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    if (accountLinking != null) {
      parcel.writeInt(1)
      parcel.writeInt(if (accountLinking) 1 else 0)
    } else {
      parcel.writeInt(0)
    }
    if (displayMembership != null) {
      parcel.writeInt(1)
      parcel.writeInt(if (displayMembership) 1 else 0)
    } else {
      parcel.writeInt(0)
    }
    if (accountLinkingQRCode != null) {
      parcel.writeInt(1)
      parcel.writeInt(if (accountLinkingQRCode) 1 else 0)
    } else {
      parcel.writeInt(0)
    }
  }

  override fun describeContents(): Int = 0

  companion object CREATOR : Parcelable.Creator<Flags> {
    /**
     * Arguments are evaluated in order, so the reads match the write order; a 0 presence marker
     * consumes no value int.
     */
    override fun createFromParcel(parcel: Parcel): Flags = Flags(
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null
    )

    override fun newArray(size: Int): Array<Flags?> = arrayOfNulls(size)
  }
}
