/*
 * Robolectric tests drive the app's "walk" trip search against a ProviderWorld on the backend's
 * default port. Each test attaches the searchable to a map the world opens, starts a search and
 * waits for two results: loading, then the outcome. They then check the outcome, the map's route
 * and marker layers, and, when the search fails, the empty state shown in the search content.
 */
package com.cynenix.walk

import com.cynenix.geojson.LineString
import com.cynenix.msp.MspTestApplication
import com.cynenix.msp.ProviderWorld
import com.cynenix.search.model.Location
import com.cynenix.search.model.Place
import com.cynenix.search.trip.TripSearchResult
import com.cynenix.stubs.backend.BackendServer
import com.cynenix.theme.bottomsheet.emptystate.ThemeBottomSheetEmptyStateView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.HttpException

/**
 * The walk tab of the trip comparison shows the walking route from A to B on the map, or an
 * empty state that says why there is none.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MspTestApplication::class)
class WalkRouteTest {

    private val world = ProviderWorld(BackendServer.DEFAULT_PORT)
    /**
     * getValue throws if the application registers no searchable under "walk".
     */
    private val walk = (RuntimeEnvironment.getApplication() as MspTestApplication).tripSearchables().getValue("walk")

    /**
     * Location takes latitude first; the route's GeoJSON coordinates list longitude first, so this
     * start appears as [8.4037, 49.0094].
     */
    private val marktplatz = place("marktplatz", 49.0094, 8.4037)
    private val schloss = place("schloss", 49.0139, 8.4044)

    @After
    fun stop() = world.stop()

    private fun place(id: String, latitude: Double, longitude: Double) =
        Place("search", id, null, id, Location(latitude, longitude), "poi")

    /**
     * The search emits Loading and then one outcome; the await returns once both have been
     * collected, so callers can index 0 and 1.
     */
    private fun search(origin: Place, destination: Place): List<TripSearchResult> {
        val results = mutableListOf<TripSearchResult>()
        walk.startTripSearch(origin, destination).subscribe { results += it }
        world.await("the walk search") { results.size == 2 }
        return results
    }

    @Test
    fun walkingRouteIsDrawnBetweenTheTwoPlaces() {
        // The map must be attached before the search so that the result can be drawn on it.
        walk.onAttach(world.openMap())

        val results = search(marktplatz, schloss)

        assertEquals(TripSearchResult.Loading, results[0])
        val success = results[1] as TripSearchResult.Success
        assertTrue(success.duration, success.duration.endsWith("min"))
        assertEquals(null, success.price)
        // The !! fails if the layer has no features, and single() fails unless exactly one route
        // was drawn.
        val route = world.map.getLayer("walk_polyline").features!!.features.single().geometry as LineString
        assertEquals(listOf(8.4037, 49.0094), route.coordinates.first())
        assertEquals(listOf(8.4044, 49.0139), route.coordinates.last())
        // start, destination and the banner with the duration
        assertEquals(3, world.map.getLayer("walk_markers").features!!.size)
    }

    @Test
    fun noRouteBetweenFarPlacesShowsTheNoRouteEmptyState() {
        walk.onAttach(world.openMap())
        // The search content must be on screen so that its empty-state view exists for the check
        // below.
        val content = world.show(walk.searchContent())

        // A walk of several hundred kilometres gets no route, and the backend answers it with HTTP
        // 404.
        val results = search(marktplatz, place("berlin", 52.52, 13.40))

        assertEquals(404, ((results[1] as TripSearchResult.Failure).throwable as HttpException).code())
        // The empty state may be updated after the result arrives, so the test waits for it.
        world.await("the empty state") {
            content.requireView().findViewById<ThemeBottomSheetEmptyStateView>(R.id.errorStateEmptyStateView).title == "No walking route"
        }
        assertEquals(null, world.map.getLayer("walk_polyline").features)
    }
}
