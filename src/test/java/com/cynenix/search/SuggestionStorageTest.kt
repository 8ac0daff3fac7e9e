/*
 * Exercises the suggestion storage that SearchModule.provideSuggestionStorage builds on Room, with
 * io as its scheduler. Each store and clear is awaited with a blocking call before reading back,
 * so the order of writes is fixed. getSuggestions(max) is checked for order, de-duplication, the
 * max limit, what comes back for a stored place, and clearing.
 */
package com.cynenix.search

import android.app.Application
import com.cynenix.search.injection.SearchModule
import com.cynenix.search.model.Location
import com.cynenix.search.model.Place
import com.cynenix.search.suggestions.PlaceSuggestion
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The recent places of search, in the storage the app builds (SearchModule over Room).
 */
@RunWith(RobolectricTestRunner::class)
class SuggestionStorageTest {

    private val application: Application = RuntimeEnvironment.getApplication()
    private val storage = SearchModule.provideSuggestionStorage(application, Schedulers.io())

    /**
     * The latitude depends on the id's length: "p1" gives 49.0 + 2 / 100.0 = 49.02. Every id here
     * has two characters, so all places share one position.
     */
    private fun place(id: String, name: String) =
        Place("search", id, "$name, Karlsruhe", name, Location(49.0 + id.length / 100.0, 8.4), "poi")

    /**
     * The ids of at most max recent places, in the order the storage returns them; seven is more
     * than any test stores.
     */
    private fun recentIds(max: Int = 7) = storage.getSuggestions(max).blockingGet().map { it.id() }

    @Test
    fun recentPlacesComeBackLatestFirstAndOncePerPlace() {
        // Each store is awaited before the next, so p1, p2 and p3 are stored in that order.
        storage.store(PlaceSuggestion(place("p1", "Marktplatz"))).blockingAwait()
        storage.store(PlaceSuggestion(place("p2", "Schloss"))).blockingAwait()
        storage.store(PlaceSuggestion(place("p3", "Hauptbahnhof"))).blockingAwait()
        assertEquals(listOf("p3", "p2", "p1"), recentIds())

        // picking a place again makes it the latest, without a second entry
        storage.store(PlaceSuggestion(place("p1", "Marktplatz"))).blockingAwait()
        assertEquals(listOf("p1", "p3", "p2"), recentIds())
        // A max of 2 keeps the two latest places from the same order.
        assertEquals(listOf("p1", "p3"), recentIds(max = 2))

        // a stored place comes back whole
        val restored = storage.getSuggestions(1).blockingGet().single()
        // Compared against a freshly built Place with the same arguments.
        assertEquals(place("p1", "Marktplatz"), restored.content)
        assertEquals("Marktplatz", restored.title)
    }

    @Test
    fun clearingWipesAllRecentPlaces() {
        storage.store(PlaceSuggestion(place("p1", "Marktplatz"))).blockingAwait()
        storage.store(PlaceSuggestion(place("p2", "Schloss"))).blockingAwait()

        // Awaited, so the read below sees the storage after clearing.
        storage.clear().blockingAwait()

        assertEquals(emptyList<String>(), recentIds())
    }
}
