/*
 * Holds one page of balances plus an optional next-page token. It is decoded from JSON through its
 * generated adapter and passed between Android components as a Parcelable. Parcelling writes the
 * balance count, then each balance, then nextPage, and createFromParcel reads them back in that
 * same order, so the two methods must change together.
 */
package com.cynenix.pay.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import java.util.ArrayList

@JsonClass(generateAdapter = true)
@Keep
data class MyBalances(
    val balances: List<Balance>,
    val nextPage: String?
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<MyBalances> {
        override fun createFromParcel(parcel: Parcel): MyBalances {
            // Balances are stored as a count followed by each parcelled balance
            var size = parcel.readInt()
            val list = ArrayList<Balance>(size)
            while (size != 0) {
                // The !! throws if a parcelled entry is read back as null; a count of zero skips
                // the loop and yields an empty list.
                list.add(parcel.readParcelable(Balance::class.java.classLoader)!!)
                size--
            }
            return MyBalances(
                list,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<MyBalances?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(balances.size)
        balances.forEach { parcel.writeParcelable(it, 0) }
        parcel.writeString(nextPage)
    }

}
