/*
 * Shows or hides parts of the active booking header, driven by a Boolean that tells whether the
 * ride is shared. Each view lookup goes through requireView, which throws if the fragment has no
 * view.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible

import com.cynenix.ondemand.rider.R
import com.cynenix.ondemand.rider.screens.booking.OnDemandActiveBookingFragment

import kotlin.jvm.internal.Lambda

/**
 * Show hide methods for fragment views
 */
class ActiveBookingVisibilityLambda(
        private val id : Int,
        private val fragment: OnDemandActiveBookingFragment
) : Lambda<Unit>(1), Function1<Any?, Unit> {

    override fun invoke(it: Any?) {
        when(id){
            // Id 0 hides the whole header container for a shared ride and shows it otherwise.
            0 -> (it as Boolean).let { isShared ->
                fragment.requireView().findViewById<View>(R.id.contActiveBookingHeader)
                    .isVisible = !isShared
            }
            // Id 1 swaps two groups. For isShared true, the batching service name and icon are
            // hidden while the passenger count and car image are shown; false gives the reverse.
            1 -> (it as Boolean).let { isShared ->
                fragment.requireView().findViewById<TextView>(R.id.ondemand_rider_active_booking_header_batching_service_name)
                    .isVisible = !isShared
                fragment.requireView().findViewById<ImageView>(R.id.ondemand_rider_active_booking_header_batching_icon)
                    .isVisible = !isShared
                fragment.requireView().findViewById<View>(R.id.ondemand_rider_passenger_count)
                    .isVisible = isShared
                fragment.requireView().findViewById<ImageView>(R.id.imgCarModel)
                    .isVisible = isShared
            }
            else -> throw NullPointerException()
        }
    }
}
