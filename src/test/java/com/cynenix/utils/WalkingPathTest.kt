/*
 * Tests walkingPathFeatureMaybe with an object implementing SearchService, whose getWalkingTrip
 * records each origin and destination pair and answers a fixed Walk with an encoded path; the
 * other methods throw if called. Both schedulers are trampoline, so the work runs on the calling
 * thread and blockingGet sees its result. One test checks the request and the decoded line with
 * its bounds; the other checks that no location means no walk.
 */
package com.cynenix.utils

import android.location.Location
import com.cynenix.geojson.LineString
import com.cynenix.search.SearchService
import com.cynenix.search.model.Walk
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeoutException

/**
 * The walk to a selected stop or vehicle that the map searchables draw: asked from the search
 * service for the current location, its encoded path turned into a line with its bounding box.
 */
@RunWith(RobolectricTestRunner::class)
class WalkingPathTest {

    /**
     * Each requested trip as "origin -> destination", in call order.
     */
    private val origins = mutableListOf<String>()

    private val searchService = object : SearchService {
        override fun getWalkingTrip(origin: String, destination: String): Single<Walk> {
            origins += "$origin -> $destination"
            return Single.just(Walk("300 m", "4 min", "_p~iF~ps|U_ulLnnqC_mqNvxq`@"))
        }
        override fun getPlaces(term: String?, location: String?, providers: String?) = throw UnsupportedOperationException()
        override fun getPlaces(location: String?) = throw UnsupportedOperationException()
        override fun getTrips(
            origin: String?, destination: String?, departureTime: String?, arrivalTime: String?,
            providers: String?, options: MutableMap<String, Any>?
        ) = throw UnsupportedOperationException()
    }

    /**
     * Permission is always granted, and the destination is fixed as longitude, latitude.
     */
    private fun walk(locationUpdates: Observable<Location>) = walkingPathFeatureMaybe(
        permissionUpdates = Observable.just(true),
        locationUpdates = locationUpdates,
        searchService = searchService,
        ioScheduler = Schedulers.trampoline(),
        computationScheduler = Schedulers.trampoline(),
        destination = "8.403,49.009"
    )

    @Test
    fun theWalkFromTheCurrentLocationBecomesALineWithItsBounds() {
        val here = Location("test").apply { latitude = 49.0; longitude = 8.4 }

        val (walk, feature) = walk(Observable.just(here)).blockingGet()

        // The origin is longitude then latitude with six decimals: latitude 49.0 and longitude 8.4
        // give "8.400000,49.000000".
        assertEquals(listOf("8.400000,49.000000 -> 8.403,49.009"), origins)
        assertEquals("4 min", walk.durationText)
        val line = feature.geometry as LineString
        val expected = listOf(listOf(-120.2, 38.5), listOf(-120.95, 40.7), listOf(-126.453, 43.252))
        // The line's positions are compared pairwise with the listed ones within 1e-9.
        expected.flatten().zip(line.coordinates.flatten()).forEach { (e, a) -> assertEquals(e, a, 1e-9) }
        // The bounds are the smallest first value, the smallest second value, the largest first
        // and the largest second of the expected positions: -126.453, 38.5, -120.2 and 43.252.
        listOf(-126.453, 38.5, -120.2, 43.252).zip(feature.bbox!!).forEach { (e, a) -> assertEquals(e, a, 1e-9) }
    }

    @Test(expected = TimeoutException::class)
    fun withoutALocationThereIsNoWalk() {
        try {
            // A location stream that never emits leaves the walk waiting; blockingGet wraps the
            // checked TimeoutException in a RuntimeException, so its cause is rethrown for the
            // expected type.
            walk(Observable.never()).blockingGet()
        } catch (e: RuntimeException) {
            throw e.cause ?: e
        }
    }
}
