/*
 * Id 0 passes the step's start with StopType.ORIGIN_STOP, and id 1 passes its end with
 * StopType.DESTINATION_STOP. The argument must be a Step, otherwise the cast throws
 * ClassCastException, and any other id throws NullPointerException.
 */
package unnamed

import com.cynenix.ondemand.rider.screens.booking.OnDemandActiveBookingFragment
import com.cynenix.ondemand.rider.screens.virtualstop.StopType
import com.cynenix.ondemand.rider.service.trips.Step

import kotlin.jvm.internal.Lambda

/**
 * Opens the stop screen for the start or end of a step
 */
class StepStopLambda(private val id: Int,
                     private val fragment: OnDemandActiveBookingFragment) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(it: Any?) {
        when (id) {
            0 -> fragment.startStopActivity((it as Step).start, StopType.ORIGIN_STOP)
            1 -> fragment.startStopActivity((it as Step).end, StopType.DESTINATION_STOP)
            else ->
                throw NullPointerException()
        }
    }

}
