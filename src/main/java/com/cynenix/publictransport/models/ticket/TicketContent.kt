/*
 * Holds a ticket's counters, labels, context strings and renderer options, and can be both
 * Parcelable and read from JSON. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them: counters, labels, context, then rendererOptions. Each nullable field
 * starts with an int flag, so a null field takes up only the flag's slot. The two sides must
 * change together, or every field after a mismatch is read from the wrong position.
 */
package com.cynenix.publictransport.models.ticket

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import java.util.LinkedHashMap

@JsonClass(generateAdapter = true)
data class TicketContent(
    val counters: Map<String, ValidityPeriod>?,
    val labels: Map<String, String>?,
    val context: Map<String, String>?,
    val rendererOptions: RendererOptions?
) : Parcelable {

    // Each map is stored as a presence flag, followed by its size and entries
    constructor(parcel: Parcel) : this(
        parcel.readInt()
            .takeIf { i -> i != 0 }
            ?.let {
                // Entries are read back in the order they were written, and LinkedHashMap keeps
                // that order in the rebuilt map.
                parcel.run {
                    val size = readInt()
                    val mutableMap = LinkedHashMap<String?, ValidityPeriod>(size)
                    for (i in 0 until size) {
                        // The key comes first, and then the ValidityPeriod is rebuilt straight
                        // from the same parcel, mirroring the key-then-value writes in
                        // writeToParcel.
                        mutableMap[readString()] = ValidityPeriod.CREATOR.createFromParcel(parcel)
                    }
                    mutableMap as Map<String, ValidityPeriod>
                }
            },
        parcel.readInt()
            .takeIf { i -> i != 0 }
            ?.let {
                parcel.run {
                    val size = readInt()
                    val mutableMap = LinkedHashMap<String?, String?>(size)
                    for (i in 0 until size) {
                        // The key is read before the value, because both calls consume the parcel
                        // in sequence; for labels {"a"="b"} the parcel holds 1, 1, "a", "b".
                        mutableMap[readString()] = readString()
                    }
                    mutableMap as Map<String, String>
                }
            },
        parcel.readInt()
            .takeIf { i -> i != 0 }
            ?.let {
                parcel.run {
                    val size = readInt()
                    val mutableMap = LinkedHashMap<String?, String?>(size)
                    for (i in 0 until size) {
                        mutableMap[readString()] = readString()
                    }
                    mutableMap as Map<String, String>
                }
            },
        parcel.readInt()
            .takeIf { i -> i != 0 }
            ?.let { RendererOptions.CREATOR.createFromParcel(parcel) }
    )

    /**
     * Writes the layout the Parcel constructor expects: for each field, 1 followed by its data, or
     * 0 alone when the field is null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            counters?.let { counters ->
                writeInt(1)
                writeInt(counters.size)
                counters.forEach {
                    writeString(it.key)
                    // The flags argument is passed as 0 rather than forwarded from the caller.
                    it.value.writeToParcel(this, 0)
                }
            } ?: run {
                parcel.writeInt(0)
            }

            labels?.let { labels ->
                writeInt(1)
                writeInt(labels.size)
                labels.forEach {
                    writeString(it.key)
                    writeString(it.value)
                }
            } ?: run {
                parcel.writeInt(0)
            }

            context?.let { context ->
                writeInt(1)
                writeInt(context.size)
                context.forEach {
                    writeString(it.key)
                    writeString(it.value)
                }
            } ?: run {
                parcel.writeInt(0)
            }

            // RendererOptions has no size prefix; its own writeToParcel and CREATOR must agree on
            // its layout.
            rendererOptions?.let { ro ->
                writeInt(1)
                ro.writeToParcel(parcel, 0)
            } ?: run {
                parcel.writeInt(0)
            }
        }
    }

    /**
     * Returns 0 because the contents include no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android's Parcelable
         * machinery looks it up.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TicketContent> = object : Parcelable.Creator<TicketContent> {
            override fun createFromParcel(parcel: Parcel): TicketContent = TicketContent(parcel)

            override fun newArray(size: Int): Array<TicketContent?> = arrayOfNulls(size)
        }
    }
}
