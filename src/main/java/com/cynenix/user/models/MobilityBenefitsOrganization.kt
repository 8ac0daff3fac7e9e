/*
 * Describes an organization with its identity, optional styling fields and its list of
 * MobilityBenefitsProgram entries, built from JSON by Moshi and carried across Android components
 * as a Parcelable. writeToParcel and createFromParcel must keep the same field order. The program
 * count is written ahead of the programs so the reader knows how many to read.
 */
package com.cynenix.user.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MobilityBenefitsOrganization(
  val id: String,
  val color: String?,
  val logoUrl: String?,
  val name: String,
  val programs: List<MobilityBenefitsProgram>
) : Parcelable {

  override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
    writeString(id)
    writeString(color)
    writeString(logoUrl)
    writeString(name)
    writeInt(programs.size)
    // Each program is written with its class, so each read consumes exactly what the matching
    // write produced.
    programs.forEach { writeParcelable(it, 0) }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<MobilityBenefitsOrganization> {
    override fun createFromParcel(parcel: Parcel): MobilityBenefitsOrganization {
      val id = parcel.readString()!!
      val color = parcel.readString()
      val logoUrl = parcel.readString()
      val name = parcel.readString()!!
      var count = parcel.readInt()
      val programs = ArrayList<MobilityBenefitsProgram>(count)
      // The count written by writeToParcel drives the loop, so a parcel written with 3 programs
      // reads 3 entries and then stops at 0.
      while (count != 0) {
        programs.add(parcel.readParcelable(MobilityBenefitsProgram::class.java.classLoader)!!)
        count--
      }
      return MobilityBenefitsOrganization(id, color, logoUrl, name, programs)
    }

    override fun newArray(size: Int): Array<MobilityBenefitsOrganization?> {
      return arrayOfNulls(size)
    }
  }
}
