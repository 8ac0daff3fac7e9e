/*
 * Drives a rental from a map tap through the detail fragment's primary button and the legal
 * dialog, against a stub backend whose pay and sharing areas the tests fill and then inspect.
 * openBike waits for both the bike's panel text and the presenter's payment profiles, so no click
 * runs before the presenter has loaded the payment methods. The tests check the started ride
 * activity and its booking, the order of the profile and payment requests for an incomplete
 * account, and the error dialog when another account has already rented the bike.
 */
package com.cynenix.nextbike2

import com.cynenix.msp.MspTestApplication
import com.cynenix.msp.ProviderWorld
import com.cynenix.network.model.UserAddress
import com.cynenix.network.model.UserInfo
import com.cynenix.nextbike2.io.model.response.BookingResponse
import com.cynenix.nextbike2.screen.details.NextbikeDetailFragment
import com.cynenix.nextbike2.screen.rider.NextbikeRiderActivity
import com.cynenix.nextbike2.screen.root.NextbikeRootFragment
import com.cynenix.stubs.backend.BackendServer
import com.cynenix.stubs.backend.PayArea
import com.cynenix.stubs.backend.SharingArea
import com.cynenix.theme.widget.ThemeFullMspPanelSharing
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A signed-in user with a complete profile and a payment method rents the tapped Nextbike:
 * the terms are confirmed, the rental starts and the ride screen opens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MspTestApplication::class)
class NextbikeRentalTest {

    private val world = ProviderWorld(BackendServer.DEFAULT_PORT)
    /**
     * The cast gives access to the application's shadow, which records the activities it started.
     */
    private val app = RuntimeEnvironment.getApplication() as MspTestApplication

    @After
    fun stop() = world.stop()

    private fun completeProfile() {
        // Gives the signed-in account a name and a full address, which the rental flow asks for
        // before a payment method.
        world.accountManager.updateUserInfo(
            UserInfo.Builder().firstname("Ada").lastname("Lovelace")
                .address(UserAddress.Builder().streetAddress("Kaiserstraße 1").postalCode("76133").city("Karlsruhe").countryCode("DE").build())
                .build()
        )
    }

    /** The details of the free bike, tapped on the map, once its payment methods are loaded. */
    private fun openBike(): NextbikeDetailFragment {
        val root = world.show(NextbikeRootFragment())
        root.nextbikeMapSearcheable.onAttach(world.openMap())
        world.await("the Nextbike points") { world.map.findLayer("nextbike_main_map_markers")?.features?.size == 4 }
        world.tap(49.0030, 8.4060)
        // Looked up on each call, since the fragment exists only after the tap.
        val details = { root.childFragmentManager.findFragmentByTag("nextbikeVehicleFragment") as NextbikeDetailFragment? }
        world.await("the bike's details and payment methods") {
            panel(details())?.primaryTextPrimary == "Bike 10404" && details()!!.presenter.paymentProfiles.value != null
        }
        return details()!!
    }

    private fun panel(details: NextbikeDetailFragment?) =
        details?.view?.findViewById<ThemeFullMspPanelSharing>(R.id.msp_template_fragmentVehicleFullMspPanelSharing)

    private fun rent(details: NextbikeDetailFragment) {
        panel(details)!!.primaryPrimaryButton.performClick()
        // A rental needs the legal dialog confirmed after the button click, and rent does both in
        // that order.
        world.confirmDialog(details, "legal_dialog")
    }

    private fun dialog(details: NextbikeDetailFragment, tag: String) = details.childFragmentManager.findFragmentByTag(tag)

    @Test
    fun rentingTheTappedBikeStartsTheRentalAndOpensTheRide() {
        val user = world.signIn()
        world.server.area<PayArea>().addProfile(user, "CreditCard", "Visa", "•••• 1111")
        completeProfile()

        rent(openBike())

        var ride: android.content.Intent? = null
        // The intent is kept while polling, since nextStartedActivity removes each intent it
        // returns.
        world.await("the ride screen") { shadowOf(app).nextStartedActivity?.also { ride = it } != null }
        assertEquals(NextbikeRiderActivity::class.java.name, ride!!.component!!.className)
        // single() checks there is exactly one active rental for this user and provider.
        val rental = world.server.area<SharingArea>().rentals.active(user.id, "nextbike").single()
        assertEquals("nb-bike-4", rental.vehicleId)
        // The booking passed to the ride screen must be the rental the backend created.
        assertEquals(rental.id, (ride!!.getSerializableExtra("intent_booking_response") as BookingResponse).id)
    }

    @Test
    fun rentingFirstAsksForTheProfileAndThenForAPaymentMethod() {
        val user = world.signIn()
        val details = openBike()

        rent(details)
        // With no completed profile, the first click asks for it in a dialog tagged
        // complete_user_dialog.
        world.await("the profile request") { dialog(details, "complete_user_dialog") != null }

        completeProfile()
        // With a profile but no payment method, the next click asks for payment instead.
        rent(details)
        world.await("the payment method request") { dialog(details, "add_payment_dialog") != null }
        // Neither attempt may leave an active rental behind.
        assertEquals(emptyList<Any>(), world.server.area<SharingArea>().rentals.active(user.id))
    }

    @Test
    fun bikeTakenMeanwhileShowsTheBackendsReason() {
        val user = world.signIn()
        world.server.area<PayArea>().addProfile(user, "CreditCard", "Visa", "•••• 1111")
        completeProfile()
        val details = openBike()
        val other = world.server.accounts.register("grace@example.org")
        val sharing = world.server.area<SharingArea>()
        // Another account rents the same bike after its details are shown, so the screen still
        // offers it.
        sharing.rentals.start("nextbike", other.id, sharing.fleet.vehicle("nextbike", "nb-bike-4")!!, "profile", "retry-other")

        panel(details)!!.primaryPrimaryButton.performClick()

        world.await("the error") { dialog(details, "error_dialog")?.view != null }
        val message = dialog(details, "error_dialog")!!.requireView()
            .findViewById<android.widget.TextView>(com.cynenix.theme.R.id.message).text.toString()
        // The dialog shows the backend's reason text unchanged.
        assertEquals("The vehicle nb-bike-4 is not available", message)
        assertEquals(emptyList<Any>(), sharing.rentals.active(user.id))
    }
}
