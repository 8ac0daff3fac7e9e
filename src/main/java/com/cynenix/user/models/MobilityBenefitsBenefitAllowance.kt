/*
 * Holds one allowance-type benefit with its formatted amounts and used percentage, and makes it
 * Parcelable so it can be passed through a Parcel. The parcel constructor reads fields in exactly
 * the order writeToParcel writes them: id, name, description, a count followed by that many
 * MobilityBenefitsMsp entries, expiration, allowanceAmount, amountLeft, amountUsedPercentage and
 * amountUsed, so the two must always change together. equals, hashCode and toString cover all nine
 * properties by value, so two instances with the same content compare equal.
 */
package com.cynenix.user.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MobilityBenefitsBenefitAllowance(
    val id: String,
    override val name: String,
    override val description: String?,
    override val msps: List<MobilityBenefitsMsp>,
    override val expiration: String,
    val allowanceAmount: String,
    /**
     * The formatted amount left of this allowance.
     */
    val amountLeft: String,
    /**
     * The percentage of this allowance that is used.
     */
    val amountUsedPercentage: Int,
    /**
     * The formatted amount used of this allowance.
     */
    val amountUsed: String
) : MobilityBenefitsBenefit() {
    /**
     * The type check means an instance of any other class never equals this one, even when the
     * fields they share match.
     */
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other is MobilityBenefitsBenefitAllowance &&
            id == other.id &&
            name == other.name &&
            description == other.description &&
            msps == other.msps &&
            expiration == other.expiration &&
            allowanceAmount == other.allowanceAmount &&
            amountLeft == other.amountLeft &&
            amountUsedPercentage == other.amountUsedPercentage &&
            amountUsed == other.amountUsed -> true
        else -> false
    }

    /**
     * Combines fields with the usual 31 multiplier in the same order as equals, so equal objects
     * get equal hashes. A null description adds 0, amountUsedPercentage is added as its raw Int,
     * and Int overflow simply wraps.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + msps.hashCode()
        result = 31 * result + expiration.hashCode()
        result = 31 * result + allowanceAmount.hashCode()
        result = 31 * result + amountLeft.hashCode()
        result = 31 * result + amountUsedPercentage
        result = 31 * result + amountUsed.hashCode()
        return result
    }

    override fun toString(): String = "MobilityBenefitsBenefitAllowance(id=$id, name=$name, description=$description, msps=$msps, expiration=$expiration, allowanceAmount=$allowanceAmount, amountLeft=$amountLeft, amountUsedPercentage=$amountUsedPercentage, amountUsed=$amountUsed)"

    /**
     * Must mirror writeToParcel field for field. Each readString()!! throws NullPointerException
     * if a null string was written in that slot, so only description can come back null.
     */
    constructor(parcel: Parcel) : this(
        id = parcel.readString()!!,
        name = parcel.readString()!!,
        description = parcel.readString(),
        msps = mutableListOf<MobilityBenefitsMsp>().run {
            // The Int read first is the list length. For example, 2 reads two MobilityBenefitsMsp
            // entries back to back before expiration, and 0 or a negative value reads none.
            repeat(parcel.readInt()) {
                add(MobilityBenefitsMsp.CREATOR.createFromParcel(parcel))
            }
            this
        },
        expiration = parcel.readString()!!,
        allowanceAmount = parcel.readString()!!,
        amountLeft = parcel.readString()!!,
        amountUsedPercentage = parcel.readInt(),
        amountUsed = parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            writeString(name)
            writeString(description)

            // Writing the size first tells the parcel constructor how many entries to read before
            // expiration.
            writeInt(msps.size)
            msps.forEach {
                it.writeToParcel(parcel, 0)
            }

            writeString(expiration)
            writeString(allowanceAmount)
            writeString(amountLeft)
            writeInt(amountUsedPercentage)
            writeString(amountUsed)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<MobilityBenefitsBenefitAllowance> {
            override fun createFromParcel(parcel: Parcel) =
                MobilityBenefitsBenefitAllowance(parcel)

            override fun newArray(size: Int): Array<MobilityBenefitsBenefitAllowance?> =
                arrayOfNulls(size)
        }
    }
}
