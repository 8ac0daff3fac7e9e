/*
 * Holds a start and end OffsetDateTime pair. It can be decoded from JSON by a generated Moshi
 * adapter and passed between Android components as a Parcelable.
 */
package com.cynenix.publictransport.models.ticket

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import org.threeten.bp.OffsetDateTime

@JsonClass(generateAdapter = true)
data class ValidityPeriod(
    val from: OffsetDateTime,
    val until: OffsetDateTime
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * from is written before until, and createFromParcel reads them back in that order, so
     * changing the order on only one side would swap the two bounds.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(from)
        parcel.writeSerializable(until)
    }

    companion object CREATOR : Parcelable.Creator<ValidityPeriod> {
        override fun createFromParcel(parcel: Parcel): ValidityPeriod {
            return ValidityPeriod(
                parcel.readSerializable() as OffsetDateTime,
                parcel.readSerializable() as OffsetDateTime
            )
        }

        override fun newArray(size: Int): Array<ValidityPeriod?> {
            return arrayOfNulls(size)
        }
    }
}
