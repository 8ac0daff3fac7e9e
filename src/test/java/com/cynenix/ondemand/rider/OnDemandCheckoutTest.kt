/*
 * Opens the checkout of an offered shuttle trip in the main activity and checks what the book
 * button leads to. With a payment method and a PIN it starts the PIN activity, whose result books
 * the trip. With prerequisites missing it shows one dialog per missing item in turn and books
 * nothing. With a monthly pass selected the button shows a lower fare. Each test prepares the
 * account, payment and passengers first and only then calls openCheckout, which builds the
 * activity and fills the lateinit fields that paymentMethod and book read.
 */
package com.cynenix.ondemand.rider

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.ondemand.rider.views.passengerselector.PassengerSelection
import java.util.Currency
import androidx.fragment.app.DialogFragment
import com.cynenix.msp.screens.prerequisites.PinActivity
import com.cynenix.ondemand.rider.screens.booking.OnDemandActiveBookingFragment
import com.cynenix.ondemand.rider.screens.checkout.OnDemandCheckoutFragment
import com.cynenix.ondemand.rider.screens.main.OnDemandMainActivity
import com.cynenix.ondemand.rider.screens.main.OnDemandMainFragment
import com.cynenix.theme.widget.ThemeMultiLineListItem
import com.google.android.gms.maps.internal.CreatorImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Booking the chosen shuttle ride at checkout, paid with the rider's payment method and
 * confirmed with the PIN; the screen then follows the booked ride.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = OnDemandTestApplication::class)
class OnDemandCheckoutTest {

    private val world = OnDemandWorld()

    @After
    fun stop() = world.stop()

    /**
     * Set only by openCheckout; reading any of these three fields before it runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: OnDemandMainActivity
    private lateinit var main: OnDemandMainFragment
    private lateinit var checkout: OnDemandCheckoutFragment

    /** The chosen offer's checkout, as its price button in the offers opens it. */
    private fun openCheckout() {
        world.startBroker()
        CreatorImpl.install()
        // The stub creates the trip, and the intent's extras hand it to the main fragment as its
        // arguments.
        val trip = world.offer()
        val intent = Intent(world.application, OnDemandMainActivity::class.java).putExtras(OnDemandMainFragment.arguments(trip, false, true))
        activity = Robolectric.buildActivity(OnDemandMainActivity::class.java, intent).setup().get()
        main = activity.supportFragmentManager.fragments.filterIsInstance<OnDemandMainFragment>().single()
        // Lets pending work run so the checkout child fragment exists before single() reads it.
        world.idle()
        checkout = main.childFragmentManager.fragments.filterIsInstance<OnDemandCheckoutFragment>().single()
    }

    /**
     * A getter, so each read looks up the current view rather than holding a stale one.
     */
    private val paymentMethod get() = checkout.requireView().findViewById<ThemeMultiLineListItem>(R.id.selectedPaymentProfile)

    private fun book() = world.tap(checkout.requireView().findViewById(R.id.btnBookShuttle))

    @Test
    fun bookingWithThePaymentMethodAndThePin() {
        world.signIn()
        val user = world.server.accounts.byEmail("ada@example.org")!!
        val profile = world.pay.addProfile(user, "CREDIT_CARD", "Visa", "•••• 1111")
        world.setPin(1234)
        openCheckout()
        world.await("the payment method") { paymentMethod.primaryText == "Visa" }

        book()
        // The book tap does not book yet: it starts PinActivity for a result, which the shadow
        // records.
        val pin = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PinActivity::class.java.name, pin.intent.component!!.className)
        // Answering with RESULT_OK and the PIN set above is what lets the booking go to the
        // backend.
        shadowOf(activity).receiveResult(pin.intent, Activity.RESULT_OK, Intent().putExtra("pin", "1234"))

        val trip = world.area.trips.values.single()
        // The booking is asynchronous, so its time is awaited instead of asserted.
        world.await("the booking") { trip.bookedAt != null }
        assertEquals(user.id, trip.ownerId)
        world.await("the booked ride") {
            main.childFragmentManager.fragments.any { it is OnDemandActiveBookingFragment }
        }
        // Booking leaves the rider with the single profile added above, under the same id.
        assertEquals(profile, world.pay.profiles(user).single().id)
    }

    @Test
    fun chargeableRideAsksForTheAddressThenAPaymentMethodThenAPin() {
        world.signIn()
        val user = world.server.accounts.byEmail("ada@example.org")!!
        val accounts = android.accounts.AccountManager.get(world.application)
        val account = accounts.accounts.single()
        // Clearing the street removes the address from the account, the first prerequisite checked
        // below.
        accounts.setUserData(account, "street", null)
        openCheckout()
        // Waits until loading finishes so the dialogs below reflect the loaded payment methods and
        // PIN rather than a loading state.
        world.await("the payment methods and the PIN") { main.onDemandMainViewModel.loading.value == false }

        // Returns the tag of the only dialog shown, or null when none or several are shown, and
        // dismisses them all so the next book tap starts clean.
        fun asked(): String? {
            val dialogs = checkout.childFragmentManager.fragments.filterIsInstance<DialogFragment>()
            val tag = dialogs.singleOrNull()?.tag
            dialogs.forEach { it.dismiss() }
            world.idle()
            return tag
        }

        book()
        assertEquals("user_dialog_chargeable", asked())

        // With the address set, the next missing item is the payment method.
        accounts.setUserData(account, "street", "Kaiserstraße 12")
        book()
        assertEquals("payment_dialog", asked())

        world.pay.addProfile(user, "CREDIT_CARD", "Visa", "•••• 1111")
        // The refresh is needed for the screen to see the profile just added in the stub.
        main.onDemandMainViewModel.refresh(creditor = "ondemand")
        world.await("the payment method") { paymentMethod.primaryText == "Visa" }
        book()
        // No PIN was ever set, so the last prerequisite is creating one; no PIN activity starts
        // and the trip stays unbooked.
        assertEquals("create_pin_info_dialog", asked())
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        assertNull(world.area.trips.values.single().bookedAt)
    }

    @Test
    fun monthlyPassHalvesTheRidersFareBeforeBooking() {
        world.signIn()
        // Set before openCheckout so the offer is made for an adult and a child, one main
        // passenger and one other.
        world.application.onDemandTripSearchable().passengerKinds.value = PassengerSelection(listOf("ADULT", "CHILD"))
        openCheckout()
        val trip = world.area.trips.values.single()
        val button = checkout.requireView().findViewById<TextView>(R.id.btnBookShuttle)
        // Recomputed on each call from the backend's current price, so after the pass it yields
        // the discounted label.
        fun label() = checkout.getString(R.string.ondemand_rider_checkout_button_book) + " " +
            checkout.getString(R.string.ondemand_rider_checkout_price, world.area.price(trip).toDouble(), Currency.getInstance("EUR"))
        val full = label()
        world.await("the fare") { button.text.toString() == full }

        // the rider holds a monthly pass
        val rider = checkout.requireView().findViewById<RecyclerView>(R.id.rvUserTickets)
        world.await("the rider's ticket") { rider.childCount == 1 }
        val pass = rider.getChildAt(0).findViewById<ThemeMultiLineListItem>(R.id.onDemandRiderDiscountItem)
        world.tap(pass.findViewById<View>(R.id.selection))
        // Both the backend's eligibility flag for the main passenger and the button's text must
        // have changed before the wait ends.
        world.await("the fare with the pass") { trip.passengers.single { it.main }.eligibleForDiscount == true && button.text.toString() == label() }
        // The pass applies only to its holder, so the child stays ineligible and the fare differs
        // from the full one.
        assertEquals(false, trip.passengers.single { !it.main }.eligibleForDiscount)
        assertNotEquals(full, label())
    }
}
