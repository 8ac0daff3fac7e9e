/*
 * Holds a name and an optional logo URL, built from JSON by a generated Moshi adapter and passed
 * between Android components as a Parcelable.
 */
package com.cynenix.user.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MobilityBenefitsMsp(
  val name: String,
  val logoUrl: String?
) : Parcelable {

  override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
    writeString(name)
    writeString(logoUrl)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<MobilityBenefitsMsp> {
    override fun createFromParcel(parcel: Parcel): MobilityBenefitsMsp {
      // Reads back in the order writeToParcel wrote; name was written from a non-null property,
      // hence the assertion.
      return MobilityBenefitsMsp(parcel.readString()!!, parcel.readString())
    }

    override fun newArray(size: Int): Array<MobilityBenefitsMsp?> {
      return arrayOfNulls(size)
    }
  }
}
