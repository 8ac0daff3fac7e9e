/*
 * Holds a payment as an Android Parcelable with four required text fields and an optional details
 * list and error. writeToParcel and CREATOR must read and write the fields in exactly the same
 * order. Each optional part is preceded by an int flag, 1 when present and 0 when absent.
 */
package com.cynenix.pay.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class Payment(
    val name: String,
    val description: String,
    val amount: String,
    val iconUrl: String,
    val details: List<Description>?,
    val error: Description?
) : Parcelable {

    /**
     * Returns 0 because none of these fields holds a file descriptor.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(description)
        dest.writeString(amount)
        dest.writeString(iconUrl)
        // details is written as [1, size, each item] or as [0], so two items give 1, 2 and then
        // both descriptions.
        if (details != null) {
            dest.writeInt(1)
            dest.writeInt(details.size)
            details.forEach { detail -> detail.writeToParcel(dest, 0) }
        } else {
            dest.writeInt(0)
        }
        if (error != null) {
            dest.writeInt(1)
            error.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Payment> {
            override fun createFromParcel(source: Parcel): Payment {
                return Payment(
                    source.readString()!!,  // name
                    source.readString()!!,  // description
                    source.readString()!!,  // amount
                    source.readString()!!,  // iconUrl
                    if (source.readInt() != 0) {
                        // The size is read only after flag 1, which matches the write order, and
                        // it pre-sizes the list.
                        val size = source.readInt()
                        val list = ArrayList<Description>(size)
                        repeat(size) {
                            // Items are read in the order they were written, and a mismatch would
                            // shift every later read.
                            list.add(Description.CREATOR.createFromParcel(source) as Description)
                        }
                        list
                    } else {
                        null
                    },
                    if (source.readInt() != 0) {
                        Description.CREATOR.createFromParcel(source) as Description
                    } else {
                        null
                    }
                )
            }

            override fun newArray(size: Int): Array<Payment?> {
                return arrayOfNulls(size)
            }
        }
    }
}
