/*
 * Covers the shuttle's bottom sheet while a request is prepared: the pickup chosen where the
 * dropped pin settles, its validity by area and hour, the service information, and the passenger
 * selector. The pin-drop delegate is driven directly with camera callbacks instead of a real map,
 * and settled() observes its two LiveData outputs to report each pickup. Tests that change the
 * default locale or the clock rely on stop() to restore the locale before the world is stopped.
 * The selector tests find rows by their label text, so they depend on the passenger kinds' string
 * resources.
 */
package com.cynenix.ondemand.rider

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.cynenix.ondemand.rider.screens.bottomsheet.OnDemandBottomSheetContentFragment
import com.cynenix.ondemand.rider.service.places.LocationDetails
import com.cynenix.ondemand.rider.views.passengerselector.PassengerConfiguration
import com.cynenix.ondemand.rider.views.passengerselector.PassengerKindDefinition
import com.cynenix.ondemand.rider.views.passengerselector.PassengerSelection
import com.cynenix.ondemand.rider.views.passengerselector.PassengerSelectorDialogFragment
import com.cynenix.theme.ThemeBaselineGridTextView
import com.cynenix.theme.map.pindrop.ThemeInteractivePinView
import com.cynenix.tools.Resource
import org.junit.After
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Preparing a shuttle request in the shuttle's bottom sheet: the dropped pin's pickup and its
 * validity, the service information, the passengers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = OnDemandTestApplication::class)
class OnDemandRequestTest {

    private val world = OnDemandWorld()

    /**
     * Captured when the instance is built, before any test changes it, so stop() can put it back.
     */
    private val locale = Locale.getDefault()

    @After
    fun stop() {
        Locale.setDefault(locale)
        world.stop()
    }

    @Test
    fun pickupServiceInformationAndPassengers() {
        // the walk in metres, as in Germany
        Locale.setDefault(Locale.GERMANY)
        val sdk = world.component.onDemandRiderSdk
        val sheet = world.show(sdk.content() as OnDemandBottomSheetContentFragment)
        val view = sheet.requireView()

        // the map settles with the pin near Marktplatz
        sdk.getPinDropDelegate().onCameraSettled(49.0088, 8.4035)
        // The pickup resolves to a named place; its title is awaited before the rest of the header
        // is read.
        world.await("the pickup") { view.text(R.id.ondemand_rider_bottomSheetHeaderTitle) == "Marktplatz" }
        assertEquals("Walk up to 800 m to your pickup", view.text(R.id.ondemand_rider_bottomSheetHeaderBody))
        // A valid pickup leaves the main button enabled.
        assertTrue(view.findViewById<View>(R.id.ondemand_rider_bottomSheetHeaderMainButton).isEnabled)

        // the timetable of each zone, the paratransit number, the passenger limit
        world.await("the service information") { view.findViewById<View>(R.id.ondemand_rider_timetable_container).visibility == View.VISIBLE }
        val zones = view.findViewById<LinearLayout>(R.id.operating_times_timetable_container)
        assertEquals(
            listOf("Karlsruhe Innenstadt", "Durlach"),
            (0 until zones.childCount).map { zones.getChildAt(it).findViewById<TextView>(R.id.timetable_zone_name).text.toString() }
        )
        assertEquals("Call +49 721 1234567 for a wheelchair-accessible ride", view.text(R.id.info_action))
        assertEquals("Up to 4 passengers", view.text(R.id.ondemand_rider_bottomSheetHeaderFooterBody))

        // a child and a wheelchair join the ride
        world.tap(view.findViewById<View>(R.id.ondemand_rider_bottomSheetHeaderSecondaryButton))
        // The secondary button opens the selector as a child of the sheet.
        val selector = sheet.childFragmentManager.fragments.filterIsInstance<PassengerSelectorDialogFragment>().single()
        // One more child on top of the default adult gives the selection checked below.
        selector.row("CHILD").findViewById<View>(R.id.passengerIncrease).performClick()
        selector.requireView().findViewById<View>(R.id.fragmentPassengerSelectorSavePassengers).performClick()
        world.idle()
        // The selection is read from the sheet's trip search, showing the save reached it.
        assertEquals(PassengerSelection(listOf("ADULT", "CHILD")), sheet.onDemandTripSearchable.passengersSelection)
    }

    @Test
    fun pickupValidityFollowsTheAreasAndTheirHours() {
        // noon: inside the city's area, in the night-time area, outside all
        assertEquals("Marktplatz", settled(49.0088, 8.4035).data?.place?.name)
        // This point and the next both fail as outside the area at this hour, one near the city
        // and one far away.
        assertEquals("The pickup is outside the service area.", settled(49.0000, 8.4720).cause?.message)
        assertEquals("The pickup is outside the service area.", settled(48.7758, 9.1829).cause?.message)
    }

    @Test
    fun noPickupWhileNoAreaIsServed() {
        // At 3:00 no area is served, so even the valid city pickup fails.
        world.setLocalTime(3, 0)
        assertEquals("The shuttle does not run at this time.", settled(49.0088, 8.4035).cause?.message)
        assertEquals(
            "The pickup is outside the service area and the shuttle does not run at this time.",
            settled(48.7758, 9.1829).cause?.message
        )
    }

    /**
     * Lazy, so the component is first touched when settled() runs inside a test.
     */
    private val delegate by lazy { world.component.onDemandRiderSdk.getPinDropDelegate() }
    /**
     * The latest values the delegate emitted, kept by observers that settled() registers.
     */
    private var details: Resource<LocationDetails>? = null
    private var pin: ThemeInteractivePinView.State? = null

    /** The pickup the pin's delegate settles on at a position, as the map hands it the camera. */
    private fun settled(latitude: Double, longitude: Double): Resource<LocationDetails> {
        // details stays non-null once anything was observed, so the observers are registered once
        // per test instance.
        if (details == null) {
            delegate.locationDetails.observeForever { details = it }
            delegate.pinViewState.observeForever { pin = it }
        }
        // A camera move always precedes the settle, so each call is a fresh move like a map's.
        delegate.onCameraMoveStarted()
        delegate.onCameraSettled(latitude, longitude)
        // Waits until the lookup leaves LOADING, whether it succeeds or fails.
        world.await("the pickup's validity") { details?.status != Resource.Status.LOADING }
        // The cast fails if the pin is not in its settled state.
        val settled = pin as ThemeInteractivePinView.State.Settled
        // a tap on the pin's address (an enabled, shown bubble) only for a valid pickup
        assertEquals("$details", details!!.status == Resource.Status.SUCCESS, settled.enabled && settled.address1 != null)
        return details!!
    }

    @Test
    fun passengerCountStaysWithinTheLimitAndNeverEmpty() {
        // A limit of 2 passengers, the kinds adult and child, and one adult selected to start.
        val selector = world.show(
            PassengerSelectorDialogFragment.newInstance(
                PassengerConfiguration(
                    2,
                    listOf(PassengerKindDefinition("ADULT", R.string.ondemand_rider_passengerSelector_Adult), PassengerKindDefinition("CHILD", R.string.ondemand_rider_passengerSelector_Child)),
                    PassengerSelection(listOf("ADULT"))
                )
            )
        )
        val child = selector.row("CHILD")
        child.findViewById<View>(R.id.passengerIncrease).performClick()
        // The second increase would exceed the limit of 2, so the child counter stays at 1.
        child.findViewById<View>(R.id.passengerIncrease).performClick()
        assertEquals("1", child.findViewById<TextView>(R.id.passengerCounter).text)
        assertEquals(2, selector.totalPassengerCount)

        // Removing the adult leaves one child; the child's decrease is then refused because it
        // would empty the ride, leaving ["CHILD"].
        selector.row("ADULT").findViewById<View>(R.id.passengerDecrease).performClick()
        child.findViewById<View>(R.id.passengerDecrease).performClick()
        assertEquals(listOf("CHILD"), selector.passengersSelection)
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Any kind other than ADULT is matched by the child label; single() fails unless exactly one
     * row carries the title.
     */
    private fun PassengerSelectorDialogFragment.row(kind: String): View {
        val rows = requireView().findViewById<LinearLayout>(R.id.passengerItemContainer)
        val title = getString(if (kind == "ADULT") R.string.ondemand_rider_passengerSelector_Adult else R.string.ondemand_rider_passengerSelector_Child)
        return (0 until rows.childCount).map { rows.getChildAt(it) }
            .single { it.findViewById<ThemeBaselineGridTextView>(R.id.passengerSelectorLabel).text == title }
    }
}
