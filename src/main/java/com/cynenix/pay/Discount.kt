/*
 * Holds an optional balance summary and an optional enabled flag, and writes them to a Parcel with
 * a presence marker before each field.
 */
package com.cynenix.pay

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class Discount(
    var balanceSummary: BalanceSummary?,
    var enabled: Boolean?
) : Parcelable {

    /**
     * Each nullable field is preceded by 1 if present and 0 if null; enabled=false therefore
     * becomes 1 then 0, while a null flag is a single 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val balanceSummary = this.balanceSummary
        if (balanceSummary != null) {
            parcel.writeInt(1)
            balanceSummary.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        val enabled = this.enabled
        if (enabled != null) {
            parcel.writeInt(1)
            parcel.writeInt(if(enabled) 1 else 0)
        } else {
            parcel.writeInt(0)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Discount> {
        override fun createFromParcel(parcel: Parcel): Discount {
            // Kotlin evaluates arguments left to right, so the balance summary is read before the
            // flag, matching the order in writeToParcel.
            return Discount(
                if (parcel.readInt() != 0) {BalanceSummary.CREATOR.createFromParcel(parcel)} else {null}
                ,
                if (parcel.readInt() != 0) {parcel.readInt() != 0} else {null}
            )
        }

        override fun newArray(size: Int): Array<Discount?> {
            return arrayOfNulls(size)
        }
    }
}
