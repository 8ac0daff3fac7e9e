package com.cynenix.search

import com.cynenix.network.environment.Environment
import com.cynenix.search.injection.SearchModule
import com.cynenix.search.model.Location
import com.cynenix.stubs.backend.BackendServer
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The places search and the reverse geocoding of the pin, as the app's search service asks the
 * backend (stand-in) for them.
 */
class SearchBackendTest {

    private val server = BackendServer().start(0)
    private val service = SearchModule.createService(
        OkHttpClient(), Environment("local", server.url, null), SearchModule.provideDefaultSet()
    )
    private val sdk = SearchModule.searchSdk(service, emptyMap())

    @After
    fun stop() = server.stop()

    @Test
    fun typedTextFindsPlacesInSectionsNearestFirstWithTheCorrelationId() {
        // standing at the main station
        val (places, correlationId) = sdk.getPlaces("marktplatz", Location(48.9936, 8.4009), null).blockingGet()

        assertNotNull(correlationId)
        val sections = places.sections.associate { it.name to it.places.map { place -> place.id } }
        assertEquals(listOf("kvv-poi-marktplatz"), sections["Places"])
        assertEquals(listOf("kvv-stop-marktplatz"), sections["Stops"])
        val marktplatz = places.sections.first { it.name == "Places" }.places.single()
        assertEquals(Location(49.0094, 8.4037), marktplatz.location)
        assertTrue(marktplatz.distanceText!!.endsWith("km"))

        assertEquals(emptyList<Any>(), sdk.getPlaces("nowhere at all", null, null).blockingGet().first.sections)
    }

    @Test
    fun aDroppedPinIsNamedAfterTheNearestKnownPlace() {
        val places = service.getPlaces(Location(49.0093, 8.4036).toString()).blockingGet().places

        assertEquals(listOf("kvv-poi-marktplatz", "kvv-stop-marktplatz"), places.take(2).map { it.id })
        assertEquals(emptyList<Any>(), service.getPlaces(Location(48.5, 8.0).toString()).blockingGet().places)
    }
}
