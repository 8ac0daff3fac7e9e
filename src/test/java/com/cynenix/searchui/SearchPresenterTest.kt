package com.cynenix.searchui

import com.cynenix.search.model.Location
import com.cynenix.search.model.Place
import com.cynenix.search.suggestions.PlaceSuggestion
import com.cynenix.user.models.Favorite
import com.cynenix.user.models.FavoriteRequest
import com.cynenix.user.models.ProviderType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/**
 * The search screen's presenter over the app's search and user SDKs and the backend stand-in:
 * typed places, recent places and favourites, and the start of the trip search.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SearchTestApp::class)
class SearchPresenterTest {

    private val app = org.robolectric.RuntimeEnvironment.getApplication() as SearchTestApp

    /** what the presenter shows, as the screen would */
    private class RecordingView : SearchView {
        var suggestions: List<PlacesAdapterViewModel>? = null
        var searchResults = false
        var noSuggestions = false
        val shortcuts = mutableListOf<Favorite>()
        var tripSearch: Pair<Place, Place>? = null

        override fun showLoading(isLoading: Boolean) {}
        override fun showPlacesLoading(isLoading: Boolean) {}
        override fun showSuggestions(suggestions: MutableList<PlacesAdapterViewModel>, searchResults: Boolean, showSearchProvider: Boolean) {
            this.suggestions = suggestions
            this.searchResults = searchResults
        }
        override fun showNoSuggestions() { noSuggestions = true }
        override fun createFavoriteShortcut(favorite: Favorite) { shortcuts += favorite }
        override fun favoriteCreated(favorite: Favorite) {}
        override fun favoriteCreateError() {}
        override fun favoriteDeleted(favoriteId: String) {}
        override fun favoriteDeleteError() {}
        override fun setCurrentPositionAvailable() {}
        override fun showOriginDestinationSame() {}
        override fun startConnectionMaster(origin: Place, destination: Place) { tripSearch = origin to destination }
        override fun showNoLocationAvailable() {}
    }

    private val view = RecordingView()

    @After
    fun stop() = app.stop()

    private fun start(presenter: SearchPresenter) {
        presenter.attachView(view)
        presenter.onStart()
    }

    /**
     * Types [text] and lets the debounce pass; the presenter listens to the typed text only once
     * its subscription (made on the io scheduler in onStart) is up, so typing repeats until then.
     */
    private fun type(presenter: SearchPresenter, text: String) {
        val subject = SearchPresenter::class.java.getDeclaredField("querySubject")
        subject.isAccessible = true
        SearchTestApp.waitFor { (subject.get(presenter) as io.reactivex.subjects.Subject<*>).hasObservers() }
        presenter.triggerPlaceSearch(text)
        app.computationScheduler.advanceTimeBy(1, TimeUnit.SECONDS)
    }

    private fun rows() = view.suggestions.orEmpty().map {
        when (it) {
            is PlacesSectionHeader -> "# ${it.name}"
            is PlacesItem<*> -> it.suggestion.title
            else -> it.toString()
        }
    }

    @Test
    fun typedTextListsThePlacesFoundAndAChosenPlaceStartsTheTripSearch() {
        app.start()
        val presenter = app.searchPresenter()
        start(presenter)

        // "ma" is too short to be searched
        type(presenter, "ma")
        SearchTestApp.waitFor { true }
        assertEquals(null, view.suggestions)
        type(presenter, "marktplatz")
        SearchTestApp.waitFor { view.suggestions != null }

        assertTrue(view.searchResults)
        assertEquals(listOf("# Places", "Marktplatz", "# Stops", "Marktplatz (Kaiserstraße)"), rows())
        val found = view.suggestions!![1] as PlacesItem<*>
        assertEquals(0, found.index)
        assertNotNull("the search's correlation id goes with the item", found.correlationId)

        val origin = (found.suggestion as PlaceSuggestion).content
        val destination = Place("search", "kvv-stop-hbf", null, "Karlsruhe Hauptbahnhof", Location(48.9936, 8.4009), "stop")
        presenter.startTripSearch(origin, destination)
        assertEquals(origin to destination, view.tripSearch)
    }

    @Test
    fun anEmptyFieldShowsTheRecentPlacesAndTheFavouritesOfTheSignedInUser() {
        app.start(email = "ada@example.org")
        val home = app.userSdk.createFavorite(FavoriteRequest(ProviderType.Home, "kvv-addr-karlstr-50", "Karlstraße 50",
            "76133 Karlsruhe", com.cynenix.user.models.Location(49.0049, 8.3958))).blockingGet()
        app.suggestionStorage.store(PlaceSuggestion(Place("search", "kvv-poi-zoo", "Ettlinger Straße 6", "Zoologischer Stadtgarten",
            Location(49.0011, 8.4017), "poi"))).blockingAwait()
        val presenter = app.searchPresenter()
        start(presenter)

        presenter.loadLocalSuggestions()
        SearchTestApp.waitFor { view.suggestions != null }

        assertEquals(listOf("# Favourites", "Karlstraße 50", "# Recently searched", "Zoologischer Stadtgarten"), rows())
        // home and work get their launcher shortcut, and the options no longer offer them
        assertEquals(listOf(home.id), view.shortcuts.map { it.id })
        assertTrue(presenter.isHomeSet)
    }

    @Test
    fun aNewHomeReplacesTheOldOneAndADeletedFavouriteLeavesTheList() {
        app.start(email = "ada@example.org")
        fun request(type: ProviderType, id: String, name: String) =
            FavoriteRequest(type, id, name, "Karlsruhe", com.cynenix.user.models.Location(49.0, 8.4))
        app.userSdk.createFavorite(request(ProviderType.Home, "kvv-addr-karlstr-50", "Karlstraße 50")).blockingGet()
        val zoo = app.userSdk.createFavorite(request(ProviderType.Favorite, "kvv-poi-zoo", "Zoologischer Stadtgarten")).blockingGet()
        app.userSdk.createFavorite(request(ProviderType.Home, "kvv-addr-kaiserstr-100", "Kaiserstraße 100")).blockingGet()

        app.userSdk.deleteFavorite(zoo.id).blockingAwait()

        val presenter = app.searchPresenter()
        start(presenter)
        presenter.loadLocalSuggestions()
        SearchTestApp.waitFor { view.suggestions != null }
        assertEquals(listOf("# Favourites", "Kaiserstraße 100"), rows())
        assertEquals(ProviderType.Home, (view.suggestions!![1] as PlacesItem<*>).let { (it.suggestion as FavoriteSuggestion).favorite.providerType })
    }
}
