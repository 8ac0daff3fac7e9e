/*
 * Makes a list row's label and icon resource id Parcelable so it can travel in a Bundle;
 * writeToParcel and createFromParcel must write and read the fields in the same order.
 */
package com.cynenix.dialogs

import android.os.Parcel
import android.os.Parcelable

data class DialogListItem(val text: String, val icon: Int) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(text)
            writeInt(icon)
        }
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<DialogListItem> {

            override fun newArray(size: Int): Array<DialogListItem?> =
                arrayOfNulls(size)

            override fun createFromParcel(source: Parcel): DialogListItem = source.run {
                DialogListItem(
                    text = requireNotNull(readString()),
                    icon = readInt()
                )
            }
        }
    }
}
