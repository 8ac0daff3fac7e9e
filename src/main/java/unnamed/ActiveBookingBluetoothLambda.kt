/*
 * Reacts to values observed on the active booking screen, with the id picking the target. Id 0
 * drives Bluetooth ride advertising from an address, ids 1 and 2 fill the vehicle model and plate
 * labels, and id 3 loads the vehicle image.
 */
package unnamed

import android.widget.TextView

import androidx.core.view.isVisible

import io.reactivex.rxkotlin.addTo
import com.cynenix.ondemand.rider.R
import com.cynenix.ondemand.rider.screens.booking.OnDemandActiveBookingFragment

import kotlin.jvm.internal.Lambda

/**
 * Handles bluetooth ride advertising and the vehicle details
 */
class ActiveBookingBluetoothLambda(private val id: Int,
                                   private val fragment: OnDemandActiveBookingFragment

) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(it: Any?) {
        when (id) {
            0 -> {
                val address = it as String?
                if (address != null) {
                    // The stored flag is read before enable() below, so it records whether
                    // Bluetooth was off before this call turned it on.
                    val disposable = fragment.keyValueStore.put(
                        "com.cynenix.ondemand.rider.ONDEMAND_PREF_BT_STATE_WAS_OFF",
                        !fragment.btAdapter.isEnabled
                    ).subscribe()
                    // Adding the subscription to keyValueStoreDisposable lets it be disposed along
                    // with that container.
                    disposable.addTo(fragment.keyValueStoreDisposable)
                    fragment.btAdapter.enable()
                    fragment.btLeRideAdvertiserProvider.advertise(address)
                } else {
                    fragment.stopBtRideAdvertising()
                }
            }
            1 -> fragment.requireView().findViewById<TextView>(R.id.tvVehicleModel).run {
                // A null value hides the label instead of showing empty text.
                this.isVisible = it != null
                setText(it as String?)
            }
            2 -> fragment.requireView().findViewById<TextView>(R.id.tvVehicleLicensePlate).run {
                this.isVisible = it != null
                text = it as String?
            }
            3 -> fragment.loadVehicleImage(it as String?)
            else ->
                throw NullPointerException()
        }
    }

}
