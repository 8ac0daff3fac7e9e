/*
 * Takes a signed-in user with one payment profile and a full profile through the "tier" map
 * searchable. askToRentTheScooter taps the scooter, opens the terms, confirms them, and returns
 * the Intent that was started next. The tests launch SafetyInstructionActivity with that Intent
 * and page through its button. They check the rentals recorded in the server's SharingArea and, in
 * the second test, how earlier outcomes change the number of instructions shown.
 */
package com.cynenix.scootersharing

import android.content.Intent
import com.cynenix.msp.MspTestApplication
import com.cynenix.msp.ProviderWorld
import com.cynenix.network.model.UserAddress
import com.cynenix.network.model.UserInfo
import com.cynenix.scootersharing.screen.detail.VehicleFragment
import com.cynenix.scootersharing.screen.rider.RiderActivity
import com.cynenix.scootersharing.screen.safety.SafetyInstructionActivity
import com.cynenix.stubs.backend.BackendServer
import com.cynenix.stubs.backend.PayArea
import com.cynenix.stubs.backend.SharingArea
import com.cynenix.theme.ThemeButton
import com.cynenix.theme.widget.ThemeFullMspPanelSharing
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Renting a TIER scooter goes from the terms, with the user's one payment method, through
 * the safety instructions to the started ride.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MspTestApplication::class)
class ScooterRentalTest {

    private val world = ProviderWorld(BackendServer.DEFAULT_PORT)
    private val app = RuntimeEnvironment.getApplication() as MspTestApplication
    /**
     * The server's sharing area holds the fleet and the rentals that the tests both inspect and
     * change.
     */
    private val sharing = world.server.area<SharingArea>()

    @After
    fun stop() = world.stop()

    /** A signed-in user with one payment method and a complete profile, on the map, asking to rent "TIER AB12". */
    private fun askToRentTheScooter(): Intent {
        val user = world.signIn()
        // Adds exactly one credit-card payment profile for the signed-in user.
        world.server.area<PayArea>().addProfile(user, "CreditCard", "Visa", "•••• 1111")
        // Name, birth date and full address, so the profile is complete.
        world.accountManager.updateUserInfo(
            UserInfo.Builder().firstname("Ada").lastname("Lovelace").birthDate("1990-12-10")
                .address(UserAddress.Builder().streetAddress("Kaiserstraße 1").postalCode("76133").city("Karlsruhe").countryCode("DE").build())
                .build()
        )
        val tier = app.mapSearchables().getValue("tier")
        val root = world.show(tier.content())
        tier.onAttach(world.openMap())
        world.await("the scooters") { world.map.findLayer("scooter_sharing_main_map_markerstier")?.features?.size == 2 }
        world.tap(49.0098, 8.4030)
        // Cast to VehicleFragment? so its presenter can be read. It stays null until the fragment
        // exists.
        val details = { root.childFragmentManager.findFragmentByTag("vehicleFragment") as VehicleFragment? }
        val panel = { details()?.view?.findViewById<ThemeFullMspPanelSharing>(R.id.msp_template_fragmentVehicleFullMspPanelSharing) }
        world.await("the scooter's details") { panel()?.primaryTextPrimary == "TIER AB12" }

        panel()!!.primaryPrimaryButton.performClick()
        // Waits until the presenter has loaded the payment profiles, and only then confirms the
        // terms.
        world.await("the payment methods") { details()!!.presenter.paymentProfiles.value != null }
        world.confirmDialog(details()!!, "legal_dialog")
        // The Intent started by confirming the terms. Callers use it as the launch Intent of the
        // safety instructions.
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun rentalStartsAfterTheTermsAndTheSafetyInstructions() {
        // setup() takes the activity through its lifecycle to resumed, so its views can be read
        // and clicked.
        val safety = Robolectric.buildActivity(SafetyInstructionActivity::class.java, askToRentTheScooter()).setup().get()
        val button = safety.findViewById<ThemeButton>(R.id.activitySafetyInstructionButton)
        // five instructions, the last one starts the rental
        repeat(4) {
            assertEquals("Next", button.text.toString())
            button.performClick()
        }
        assertEquals("Start rental", button.text.toString())
        button.performClick()

        // The started Intent is captured inside the await through also, since nextStartedActivity
        // hands out each Intent only once.
        var ride: Intent? = null
        world.await("the ride screen") { shadowOf(app).nextStartedActivity?.also { ride = it } != null }
        assertEquals(RiderActivity::class.java.name, ride!!.component!!.className)
        // single throws unless exactly one rental is STARTED, and that rental must be for
        // "tier-1".
        assertEquals("tier-1", sharing.rentals.all.values.single { it.state == "STARTED" }.vehicleId)
    }

    @Test
    fun theInstructionsAreShortenedOnlyOnceARentalHasStarted() {
        val request = askToRentTheScooter()
        // The fleet entry whose availability and position the test changes; !! fails at once if it
        // is missing.
        val scooter = sharing.fleet.vehicle("tier", "tier-1")!!
        // Each call builds a new activity from the same request, so every phase starts from a
        // fresh screen.
        fun instructions() = Robolectric.buildActivity(SafetyInstructionActivity::class.java, request).setup().get()
        fun SafetyInstructionActivity.button() = findViewById<ThemeButton>(R.id.activitySafetyInstructionButton)

        // someone else took the scooter meanwhile: the rental fails with the backend's reason
        scooter.available = false
        val first = instructions()
        // Four Next clicks, then the fifth click tries to start the rental.
        repeat(4) { first.button().performClick() }
        first.button().performClick()
        world.await("the error") { first.supportFragmentManager.findFragmentByTag("error_dialog") != null }
        // The failed attempt left no rental behind.
        assertEquals(true, sharing.rentals.all.isEmpty())

        // not counted as seen: all five again, then the rental starts
        scooter.available = true
        val second = instructions()
        // Starting on "Next" shows that the failure didn't shorten the instructions.
        assertEquals("Next", second.button().text.toString())
        repeat(4) { second.button().performClick() }
        second.button().performClick()
        // The activity finishing marks a started rental. single below then requires exactly one
        // rental.
        world.await("the started rental") { second.isFinishing }
        val rental = sharing.rentals.all.values.single()

        // after a started rental, one instruction leads straight to the start
        sharing.rentals.finish(rental, scooter, scooter.latitude, scooter.longitude, null)
        val third = instructions()
        assertEquals("Start rental", third.button().text.toString())
        third.button().performClick()
        world.await("the second rental") { third.isFinishing }
        // The first rental plus this one; the failed attempt added none.
        assertEquals(2, sharing.rentals.all.size)
    }
}
