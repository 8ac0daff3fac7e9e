/*
 * Holds a gross amount and its currency, turned into JSON by a generated Moshi adapter and passed
 * between Android components as a Parcelable whose two fields are stored as Java serializables in
 * a fixed order.
 */
package com.cynenix.ondemand.rider.service.trips

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import java.math.BigDecimal
import java.util.Currency

@JsonClass(generateAdapter = true)
data class Price(
    val grossValue: BigDecimal,
    val currency: Currency
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // createFromParcel reads the values back in this same order, so the two methods must
        // change together.
        parcel.writeSerializable(grossValue)
        parcel.writeSerializable(currency)
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object CREATOR : Parcelable.Creator<Price> {
        override fun createFromParcel(parcel: Parcel): Price {
            return Price(
                grossValue = parcel.readSerializable() as BigDecimal,
                currency = parcel.readSerializable() as Currency
            )
        }

        override fun newArray(size: Int): Array<Price?> {
            return arrayOfNulls(size)
        }
    }
}
