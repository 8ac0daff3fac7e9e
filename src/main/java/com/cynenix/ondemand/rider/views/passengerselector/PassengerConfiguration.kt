/*
 * Holds the passenger selector's setup (a selection cap, the passenger kind definitions, a
 * preselection and an accessibility flag) and moves it into and out of an Android Parcel. Both
 * methods walk the fields in one fixed order, with the definitions and the preselection writing
 * their own fields inline, so a new field must sit at the same spot in both.
 */
package com.cynenix.ondemand.rider.views.passengerselector

import android.os.Parcel
import android.os.Parcelable

data class PassengerConfiguration(
        val maxSelection: Int,
        val definitions: List<PassengerKindDefinition>,
        val preselection: PassengerSelection,
        val accessibilityVisible: Boolean = true) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(maxSelection)
            // The count goes first so createFromParcel knows how many definitions to read back; an
            // empty list writes only 0.
            writeInt(definitions.size)
            definitions.forEach { it.writeToParcel(this, 0) }
            preselection.writeToParcel(this, 0)
            writeInt(if (accessibilityVisible) 1 else 0)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PassengerConfiguration> {
        override fun createFromParcel(parcel: Parcel): PassengerConfiguration {
            return with(parcel) {
                val maxSelection = readInt()
                val definitionsSize = readInt()
                val definitions = ArrayList<PassengerKindDefinition>(definitionsSize)
                for (i in definitionsSize downTo 1) {
                    definitions.add(PassengerKindDefinition.createFromParcel(this))
                }
                val preselection = PassengerSelection.createFromParcel(this)
                // The flag is read last because the parcel is sequential, and any nonzero int
                // becomes true.
                PassengerConfiguration(maxSelection, definitions, preselection, readInt() != 0)

            }
        }

        override fun newArray(size: Int): Array<PassengerConfiguration?> {
            return arrayOfNulls(size)
        }
    }
}
