package com.cynenix.walk

import com.cynenix.geojson.LineString
import com.cynenix.kvv.injection.FlavorModule_ProvideSchedulerIoFactory
import com.cynenix.kvv.injection.FlavorModule_ProvideSchedulerMainFactory
import com.cynenix.msp.ProviderWorld
import com.cynenix.search.model.Location
import com.cynenix.search.model.Place
import com.cynenix.search.trip.TripSearchResult
import com.cynenix.walk.injection.WalkModule_Companion_CreateWalkServiceFactory
import com.cynenix.walk.screens.NoWalkRouteEmptyStateViewModel
import com.cynenix.walk.screens.NoWalkRouteEmptyStateViewModel_Factory
import io.reactivex.Scheduler
import javax.inject.Provider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

/**
 * J50: the walk tab of the trip comparison shows the walking route from A to B on the map, or an
 * empty state that says why there is none.
 */
@RunWith(RobolectricTestRunner::class)
class WalkRouteTest {

    private val world = ProviderWorld()
    private val main = Provider { FlavorModule_ProvideSchedulerMainFactory.provideSchedulerMain() }
    private val io = Provider { FlavorModule_ProvideSchedulerIoFactory.InstanceHolder.INSTANCE.get() as Scheduler }
    private val walkService = WalkModule_Companion_CreateWalkServiceFactory(
        Provider { world.application }, Provider { world.client }, Provider { world.environment }, Provider { world.authenticator }
    )
    private val sdk = CynenixWalkMspSdk_Factory(
        Provider { world.application }, walkService, Provider { WalkMapDrawableDelegate_Factory(Provider { world.application }).get() }, main, io
    ).get()

    private val marktplatz = place("marktplatz", 49.0094, 8.4037)
    private val schloss = place("schloss", 49.0139, 8.4044)

    @After
    fun stop() = world.stop()

    private fun place(id: String, latitude: Double, longitude: Double) =
        Place("search", id, null, id, Location(latitude, longitude), "poi")

    private fun search(origin: Place, destination: Place): List<TripSearchResult> {
        val results = mutableListOf<TripSearchResult>()
        sdk.startTripSearch(origin, destination).subscribe { results += it }
        world.await("the walk search") { results.size == 2 }
        return results
    }

    @Test
    fun walkingRouteIsDrawnBetweenTheTwoPlaces() {
        sdk.onAttach(world.openMap())

        val results = search(marktplatz, schloss)

        assertEquals(TripSearchResult.Loading, results[0])
        val success = results[1] as TripSearchResult.Success
        assertTrue(success.duration, success.duration.endsWith("min"))
        assertEquals(null, success.price)
        val route = world.map.getLayer("walk_polyline").features!!.features.single().geometry as LineString
        assertEquals(listOf(8.4037, 49.0094), route.coordinates.first())
        assertEquals(listOf(8.4044, 49.0139), route.coordinates.last())
        // start, destination and the banner with the duration
        assertEquals(3, world.map.getLayer("walk_markers").features!!.features.size)
    }

    @Test
    fun noRouteBetweenFarPlacesShowsTheNoRouteEmptyState() {
        val viewModel = NoWalkRouteEmptyStateViewModel_Factory(main, io, Provider<com.cynenix.walk.network.WalkTripResponseProvider> { sdk })
            .get() as NoWalkRouteEmptyStateViewModel
        sdk.onAttach(world.openMap())

        val results = search(marktplatz, place("berlin", 52.52, 13.40))

        assertEquals(404, ((results[1] as TripSearchResult.Failure).throwable as HttpException).code())
        world.await("the empty state") { viewModel.emptyStateTypeLiveData.value != null }
        assertEquals(NoWalkRouteEmptyStateViewModel.EmptyStateType.NoWalkRoute, viewModel.emptyStateTypeLiveData.value)
        assertEquals(null, world.map.getLayer("walk_polyline").features)
    }
}
