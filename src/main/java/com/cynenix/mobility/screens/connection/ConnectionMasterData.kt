/*
 * Carries a connection's origin, destination, optional provider id and camera location through
 * Android Parcels. writeToParcel and createFromParcel must use the same field order, because the
 * parcel is read back by position. The JVM field CREATOR exposes the Creator under the name the
 * platform looks up.
 */
package com.cynenix.mobility.screens.connection

import android.os.Parcel
import android.os.Parcelable
import com.cynenix.search.model.Location
import com.cynenix.search.model.Place

data class ConnectionMasterData(
        val origin: Place,
        val destination: Place,
        val activeProviderId: String? = null,
        val cameraLocation: Location? = null) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeSerializable(origin)
            writeSerializable(destination)
            writeString(activeProviderId)
            writeSerializable(cameraLocation)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ConnectionMasterData> {
        override fun newArray(size: Int): Array<ConnectionMasterData?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(source: Parcel): ConnectionMasterData {
            return ConnectionMasterData(
                    source.readSerializable() as Place,
                    source.readSerializable() as Place,
                    source.readString(),
                    source.readSerializable() as Location?)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
