/*
 * Books a two-passenger shuttle ride directly in the backend stub, then opens the main activity on
 * that trip and follows its booking screen through three states. The states are booking in
 * progress, the shuttle on its way once the clock has advanced, and cancelled once the rider has
 * confirmed the cancel dialog. Sign-in, a payment profile and the MQTT broker are all set up
 * before the activity is built, since the booking refers to the profile and the live updates come
 * through the broker. The toolbar's info text is the signal checked for each state, compared
 * against string resources rather than fixed text.
 */
package com.cynenix.ondemand.rider

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.ondemand.rider.screens.booking.OnDemandActiveBookingFragment
import com.cynenix.ondemand.rider.screens.main.OnDemandMainActivity
import com.cynenix.ondemand.rider.screens.main.OnDemandMainFragment
import com.google.android.gms.maps.internal.CreatorImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The booked ride, followed live as the backend tells its changes over MQTT (the shuttle
 * assigned, the ride's state), and cancelled by the rider.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = OnDemandTestApplication::class)
class OnDemandActiveBookingTest {

    private val world = OnDemandWorld()

    @After
    fun stop() = world.stop()

    @Test
    fun followTheBookedRideLiveAndCancelIt() {
        world.signIn()
        // The stub's account for the signed-in address; !! fails the test at once if sign-in
        // created no such account.
        val user = world.server.accounts.byEmail("ada@example.org")!!
        val profile = world.pay.addProfile(user, "CREDIT_CARD", "Visa", "•••• 1111")
        world.startBroker()
        CreatorImpl.install()

        // a ride for two booked a moment ago, opened as its card or push opens it
        val trip = world.area.offer(
            mapOf(
                "origin" to mapOf("location" to listOf(8.4035, 49.0088)),
                "destination" to mapOf("location" to listOf(8.4165, 49.0121)),
                "passengers" to listOf("ADULT", "CHILD")
            )
        )
        // The booking carries the new profile's id and the PIN 1234 on the backend's side, so no
        // PIN screen is involved.
        world.area.book(trip, user, mapOf("paymentProfileId" to profile, "userPin" to 1234))
        val activity = Robolectric.buildActivity(
            OnDemandMainActivity::class.java, OnDemandMainActivity.getCheckOutIntent(world.application, trip.id)
        ).setup().get()
        // single() fails unless exactly one main fragment was added by setup().
        val main = activity.supportFragmentManager.fragments.filterIsInstance<OnDemandMainFragment>().single()
        // The booking fragment is added as a child later, so the test waits for it before single()
        // reads it.
        world.await("the booked ride") { main.childFragmentManager.fragments.any { it is OnDemandActiveBookingFragment } }
        val booking = main.childFragmentManager.fragments.filterIsInstance<OnDemandActiveBookingFragment>().single()
        val view = booking.requireView()
        val info = main.requireView().findViewById<TextView>(R.id.tvOdToolbarInfo)
        // Comparing against the string resource keeps the check independent of the test's locale.
        world.await("the booking in progress") { info.text.toString() == booking.getString(R.string.ondemand_rider_ridestate_booking_in_progress) }
        // The count of two follows from the two passenger kinds in the offer above.
        assertEquals("2", view.findViewById<TextView>(R.id.ondemand_rider_tv_passenger_count).text.toString())

        // the batch is done: the shuttle is on its way
        world.await("the ride's updates") { world.subscriptions.any { it.startsWith("on-demand/rider/") } }
        // Moves the world's clock forward by 15 seconds.
        world.advance(Duration.ofSeconds(15))
        world.await("the shuttle on its way") { info.text.startsWith("Pickup in") }
        assertEquals("eVan 8", view.findViewById<TextView>(R.id.tvActiveBookingHeaderModel).text.toString())

        // the rider cancels the ride in its section of the steps
        val steps = view.findViewById<RecyclerView>(R.id.rvActiveBooking)
        // Only the RecyclerView's attached children are scanned; the first one holding a section
        // action button is taken as the cancel control.
        val cancel = (0 until steps.childCount).map { steps.getChildAt(it) }
            .mapNotNull { it.findViewById<View>(R.id.ondemand_rider_section_header_actionButton) }.first()
        world.tap(cancel)
        // The dialog is looked up by its tag in the booking fragment's own child manager; the cast
        // fails if no DialogFragment has that tag.
        val dialog = booking.childFragmentManager.findFragmentByTag("cancel_dialog") as DialogFragment
        world.tap(dialog.requireDialog().findViewById(R.id.primaryButton))
        // The backend's record is checked first, then the screen's reaction to it.
        world.await("the cancellation") { trip.cancelled }
        world.await("the cancelled ride") { info.text.toString() == booking.getString(R.string.ondemand_rider_ridestate_cancelled) }
    }
}
