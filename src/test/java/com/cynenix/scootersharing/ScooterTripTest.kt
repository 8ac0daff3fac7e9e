/*
 * Attaches the "tier" trip searchable to the world's map and shows its search content. It starts a
 * trip search from a place at the market square to one at the zoo and collects every emitted
 * TripSearchResult. The second result is read as the trip. Its duration and fare are checked,
 * along with the walk, ride and marker layers on the map and the scooter named in the content's
 * panel.
 */
package com.cynenix.scootersharing

import com.cynenix.msp.MspTestApplication
import com.cynenix.msp.ProviderWorld
import com.cynenix.search.model.Location
import com.cynenix.search.model.Place
import com.cynenix.search.trip.TripSearchResult
import com.cynenix.stubs.backend.BackendServer
import com.cynenix.theme.widget.ThemeFullMspPanelSharing
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The scooter tab of the trip comparison offers the TIER scooter nearest to A for the ride
 * to B, with duration, fare, its legs on the map and the scooter in the bottom sheet.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MspTestApplication::class)
class ScooterTripTest {

    private val world = ProviderWorld(BackendServer.DEFAULT_PORT)
    private val app = RuntimeEnvironment.getApplication() as MspTestApplication

    @After
    fun stop() = world.stop()

    /**
     * Makes a "poi" Place whose id also serves as its name, at the given position.
     */
    private fun place(id: String, latitude: Double, longitude: Double) = Place("search", id, null, id, Location(latitude, longitude), "poi")

    @Test
    fun tripOffersTheNearestScooterWithItsDurationAndFare() {
        val tier = app.tripSearchables().getValue("tier")
        tier.onAttach(world.openMap())
        val content = world.show(tier.searchContent())

        val results = mutableListOf<TripSearchResult>()
        // Every emitted result is appended. The await below waits for exactly two.
        tier.startTripSearch(place("marktplatz", 49.0094, 8.4037), place("zoo", 49.0011, 8.4017)).subscribe { results += it }
        world.await("the trip") { results.size == 2 }

        // A plain cast, so a second result that isn't a Success fails with ClassCastException.
        val trip = results[1] as TripSearchResult.Success
        // Each value is passed as its own failure message, so the text actually shown appears when
        // the check fails.
        assertTrue(trip.duration, trip.duration.endsWith("min"))
        assertTrue(trip.price!!, trip.price!!.endsWith("€"))
        // One walking leg and one riding leg, each a single line.
        assertEquals(1, world.map.getLayer("scooter_sharing_walk_polyline").features!!.size)
        assertEquals(1, world.map.getLayer("scooter_sharing_riding_polyline").features!!.size)
        // both legs' ends, the fare banner and the scooter
        assertEquals(6, world.map.getLayer("scooter_sharing_markers").features!!.size)
        // The panel is looked up again on each check, since the content's view may not exist yet.
        world.await("the scooter in the bottom sheet") {
            content.view?.findViewById<ThemeFullMspPanelSharing>(R.id.mspTemplateSearchFragmentFullMspPanelSharing)
                ?.primaryTextPrimary == "TIER AB12"
        }
    }
}
