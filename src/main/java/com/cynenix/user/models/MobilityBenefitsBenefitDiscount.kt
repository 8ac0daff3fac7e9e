/*
 * Holds one discount-type benefit whose percentage is kept as a string, and makes it Parcelable.
 * Its parcel layout is id, name, description, a count followed by that many MobilityBenefitsMsp
 * entries, expiration and discountPercentage. The parcel constructor and writeToParcel must keep
 * this order in step, and equals, hashCode and toString are defined over all six properties.
 */
package com.cynenix.user.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MobilityBenefitsBenefitDiscount(
    val id: String,
    override val name: String,
    override val description: String?,
    override val msps: List<MobilityBenefitsMsp>,
    override val expiration: String,
    /**
     * The percentage of this discount, as a string.
     */
    val discountPercentage: String
) : MobilityBenefitsBenefit() {
    /**
     * Because of the type check, a MobilityBenefitsBenefitAllowance with identical shared fields
     * never equals a discount.
     */
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other is MobilityBenefitsBenefitDiscount &&
            id == other.id &&
            name == other.name &&
            description == other.description &&
            msps == other.msps &&
            expiration == other.expiration &&
            discountPercentage == other.discountPercentage -> true
        else -> false
    }

    /**
     * Hashes fields in the same order as equals, with the 31 multiplier, so equal discounts hash
     * equally. A null description contributes 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + msps.hashCode()
        result = 31 * result + expiration.hashCode()
        result = 31 * result + discountPercentage.hashCode()
        return result
    }

    override fun toString(): String = "MobilityBenefitsBenefitDiscount(id=$id, name=$name, description=$description, msps=$msps, expiration=$expiration, discountPercentage=$discountPercentage)"

    /**
     * Reads in writeToParcel's order. Each readString()!! throws NullPointerException if a null
     * was written for a required field, so only description may come back null.
     */
    constructor(parcel: Parcel) : this(
        id = parcel.readString()!!,
        name = parcel.readString()!!,
        description = parcel.readString(),
        msps = mutableListOf<MobilityBenefitsMsp>().run {
            // The count written before the list drives this loop. For example, 3 reads three
            // MobilityBenefitsMsp entries before expiration.
            repeat(parcel.readInt()) {
                add(MobilityBenefitsMsp.CREATOR.createFromParcel(parcel))
            }
            this
        },
        expiration = parcel.readString()!!,
        discountPercentage = parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            writeString(name)
            writeString(description)

            // The size goes first so the parcel constructor knows where the list ends and
            // expiration begins.
            writeInt(msps.size)
            msps.forEach {
                it.writeToParcel(parcel, 0)
            }

            writeString(expiration)
            writeString(discountPercentage)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<MobilityBenefitsBenefitDiscount> {
            override fun createFromParcel(parcel: Parcel) =
                MobilityBenefitsBenefitDiscount(parcel)

            override fun newArray(size: Int): Array<MobilityBenefitsBenefitDiscount?> =
                arrayOfNulls(size)
        }
    }
}
