/*
 * Holds a postal address whose fields are all optional and null by default, so it can be built
 * from partial data. Moshi produces AddressJsonAdapter from the annotation for JSON. The
 * hand-written Parcelable code moves it between Android components. The two paths are separate, so
 * a new constructor property must be added to both.
 */
package com.cynenix.pay

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Address(

    val id: String? = null,

    val firstName: String? = null,

    val lastName: String? = null,

    val company: String? = null,

    val streetAddress: String? = null,

    val state: String? = null,

    val locality: String? = null,

    val postalCode: String? = null,

    val countryCode: String? = null,

    val lines: List<String>? = null,

    val type: String? = null
) : Parcelable {
    /**
     * Writes the fields in constructor order, and createFromParcel reads them back in the same
     * order; changing one list without the other shifts every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            writeString(firstName)
            writeString(lastName)
            writeString(company)
            writeString(streetAddress)
            writeString(state)
            writeString(locality)
            writeString(postalCode)
            writeString(countryCode)
            // A null list is written as a marker that createStringArrayList turns back into null,
            // so null and empty lists stay distinct after the round trip.
            writeStringList(lines)
            writeString(type)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Address> {
        override fun createFromParcel(parcel: Parcel): Address {
            return Address(
                id = parcel.readString(),
                firstName = parcel.readString(),
                lastName = parcel.readString(),
                company = parcel.readString(),
                streetAddress = parcel.readString(),
                state = parcel.readString(),
                locality = parcel.readString(),
                postalCode = parcel.readString(),
                countryCode = parcel.readString(),
                lines = parcel.createStringArrayList(),
                type = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Address?> {
            return arrayOfNulls(size)
        }
    }
}
