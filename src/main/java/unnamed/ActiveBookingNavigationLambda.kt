/*
 * Runs one of two actions from the active booking screen. Id 0 cancels. Id 1 replaces the task
 * with BottomNavigationActivity opened on the active_bookings deep link, records a tracking event,
 * and closes OnDemandMainActivity when that activity hosts the fragment.
 */
package unnamed

import android.content.Intent
import android.net.Uri

import com.cynenix.eventtracking.EventTracking
import com.cynenix.mobility.MobilityNavigator
import com.cynenix.mobility.screens.main.bottomnavigation.BottomNavigationActivity
import com.cynenix.ondemand.rider.screens.booking.OnDemandActiveBookingFragment
import com.cynenix.ondemand.rider.screens.main.OnDemandMainActivity

import kotlin.jvm.internal.Lambda

/**
 * Cancels the booking, or opens the active bookings screen through a deep link
 */
class ActiveBookingNavigationLambda constructor(
        private val id: Int,
        private val fragment: OnDemandActiveBookingFragment
)
    : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        when (id) {
            0 -> fragment.cancel()
            1 -> {
                // The cast throws ClassCastException if the fragment's navigator is not a
                // MobilityNavigator.
                val navigator = fragment.navigator as MobilityNavigator
                val intent = Intent()

                // Build URI
                intent.data =
                        Uri.parse(navigator.deeplinkModule.buildUri("active_bookings"))

                // Target
                intent.setClassName(
                    navigator.application.packageName,
                    BottomNavigationActivity::class.java.name
                )
                intent.action = Intent.ACTION_VIEW
                // Assigning flags replaces any earlier value, so it must come before addFlags.
                // CLEAR_TASK only takes effect together with NEW_TASK, and together they clear the
                // existing task before the target starts.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.setPackage(navigator.application.packageName)
                intent.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                            or Intent.FLAG_ACTIVITY_CLEAR_TASK
                )
                fragment.activity?.startActivity(intent)
                EventTracking.createEvent("MSP ondemand ticket button tapped")
                    .track()
                fragment.trackActiveUserIfNeeded()
                // Class names are compared, so a subclass of OnDemandMainActivity is not finished.
                if (fragment.requireActivity().javaClass.name == OnDemandMainActivity::class.java.name) {
                    fragment.activity?.finish()
                }
            }
            else ->
                throw NullPointerException()
        }
    }
}
