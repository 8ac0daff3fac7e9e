/*
 * Starts a "tier" rental without the UI, through a ScooterSharingBookingInteractor on the service
 * from ScooterSharingModule.provideInterface. The service uses the world's authenticator,
 * environment and client. The booking is wrapped in an ActiveBookingItem whose showBooking starts
 * the ride screen. The Intent it started launches RiderActivity, where the test waits for the ride
 * time, ends the rental, confirms the dialog, and checks that the server's single rental is
 * FINISHED.
 */
package com.cynenix.scootersharing

import com.cynenix.msp.MspTestApplication
import com.cynenix.msp.ProviderWorld
import com.cynenix.msp.points.model.DetailVehicleModel
import com.cynenix.scootersharing.booking.ActiveBookingItem
import com.cynenix.scootersharing.booking.ScooterSharingActiveBooking
import com.cynenix.scootersharing.injection.ScooterSharingModule
import com.cynenix.scootersharing.io.ErrorResponseHandler
import com.cynenix.scootersharing.io.interactor.ScooterSharingBookingInteractor
import com.cynenix.scootersharing.screen.rider.RiderActivity
import com.cynenix.stubs.backend.BackendServer
import com.cynenix.stubs.backend.PayArea
import com.cynenix.stubs.backend.SharingArea
import com.cynenix.theme.ThemeButton
import com.cynenix.theme.widget.ThemeOneLineListItem
import com.cynenix.tier.injection.TierModule
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The ride screen of a scooter rental, opened from the bookings list, counts the ride time
 * and ends the rental.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MspTestApplication::class)
class ScooterRideTest {

    private val world = ProviderWorld(BackendServer.DEFAULT_PORT)
    private val app = RuntimeEnvironment.getApplication() as MspTestApplication

    @After
    fun stop() = world.stop()

    @Test
    fun rideTimeIsCountedAndTheRideEnds() {
        val user = world.signIn()
        // The returned profile is the payment method the rental is started with.
        val profile = world.server.area<PayArea>().addProfile(user, "CreditCard", "Visa", "•••• 1111")
        val service = ScooterSharingModule.provideInterface(
            app, world.authenticator, world.environment, world.client, ErrorResponseHandler(app), Schedulers.io()
        )
        // blockingFirst waits for the first response. body()!! throws if that response has no
        // body, so a refused start fails here.
        val booking = ScooterSharingBookingInteractor(service, app)
            .startRental("tier", DetailVehicleModel(id = "tier-2"), profile).blockingFirst().body()!!
        // The world's clock is used. The activity that showBooking starts is picked up on the next
        // line through nextStartedActivity.
        ActiveBookingItem(world.clock, app, ScooterSharingActiveBooking(booking), TierModule.tierConfig).showBooking(app)
        val ride = Robolectric.buildActivity(RiderActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        val timer = ride.findViewById<ThemeOneLineListItem>(R.id.activityRiderRentalTime)
        // Only the start of the text is checked, because the counted time keeps changing.
        world.await("the ride time") { timer.primaryText?.startsWith("Riding for 00:0") == true }

        // Ending the ride opens the "ride_accomplished_dialog", which confirmDialog accepts.
        ride.findViewById<ThemeButton>(R.id.activityRiderRentalEndButton).performClick()
        world.confirmDialog(ride, "ride_accomplished_dialog")

        assertTrue(ride.isFinishing)
        // single requires exactly one rental on the server, and it must be FINISHED.
        assertEquals("FINISHED", world.server.area<SharingArea>().rentals.all.values.single().state)
    }
}
