/*
 * Drives the app's search screen under Robolectric against a ProviderWorld backend. Each test
 * opens the main activity, taps the planner's search field, types into the header's origin and
 * destination fields and taps rows of the suggestion list. It then checks which place ids the trip
 * comparison fragment receives, or what the list, the dialogs and the launcher shortcuts show. The
 * helpers share the lateinit activity and screen fields, so open, or the shortcut test's own
 * activity build, must run before any header, list or dialog helper. Every wait goes through
 * await, which fails the test after ten seconds.
 */
package com.cynenix.searchui

import android.Manifest
import android.content.pm.ShortcutManager
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.R
import com.cynenix.mapabstraction.MapView
import com.cynenix.mapabstraction.google.GoogleMapController
import com.cynenix.mobility.screens.connection.ConnectionMasterData
import com.cynenix.mobility.screens.connection.ConnectionMasterFragment
import com.cynenix.mobility.screens.main.MainFragment
import com.cynenix.mobility.screens.main.bottomnavigation.BottomNavigationActivity
import com.cynenix.mobility.screens.pindrop.PinDropMapFragment
import com.cynenix.msp.MspTestApplication
import com.cynenix.msp.ProviderWorld
import com.cynenix.search.injection.SearchModule
import com.cynenix.stubs.PlayServices
import com.cynenix.stubs.backend.BackendServer
import com.cynenix.stubs.backend.FavoritesArea
import com.cynenix.theme.widget.SuggestionEditText
import com.cynenix.theme.widget.ThemeSearchHeader
import com.google.android.gms.maps.internal.CreatorImpl
import com.google.android.gms.maps.model.LatLng
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.Subject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The search screen as the Planner's search field opens it in the app's main activity (screens
 * injected by the app's component), over the backend stand-in: typed places and the current
 * location (the position from the Play services stand-in), a dropped pin,
 * and a found place saved as Home with its launcher shortcut, then deleted; then the
 * swap, the refusal of one place on both sides, and a saved home's place in the list and options.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MspTestApplication::class)
class SearchScreenTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own world on the default
     * port, and stop shuts it down after that test.
     */
    private val world = ProviderWorld(BackendServer.DEFAULT_PORT)
    /**
     * Set by open and set again by the shortcut test; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: BottomNavigationActivity
    /**
     * header, list, items and the dialog helpers all read this, so they throw until open has run.
     */
    private lateinit var screen: SearchFragment

    @After
    fun stop() = world.stop()

    /** The Planner, and a tap on its search field. */
    private fun open() {
        // Runs before the activity is built, so it is in place when the screens create their
        // views.
        CreatorImpl.install()
        // Granted before the activity starts, so any location lookup during startup already finds
        // both permissions held.
        shadowOf(world.application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        // setup() takes the activity through create, start and resume in one call.
        activity = Robolectric.buildActivity(BottomNavigationActivity::class.java).setup().get()
        // Fragments attach through posted work, so this waits until the planner has a view,
        // because requireView would throw before then.
        await { activity.supportFragmentManager.fragments.any { it is MainFragment && it.view != null } }
        // single() fails the test if there is no planner fragment or more than one.
        val planner = activity.supportFragmentManager.fragments.filterIsInstance<MainFragment>().single()
        // The click goes to the edit text inside the search field, not to the field's container.
        planner.requireView().findViewById<View>(R.id.fragmentMainSearchField).findViewById<View>(R.id.editText).performClick()
        // The tap opens the search screen asynchronously, so the screen field is read only once
        // its view exists.
        await { activity.supportFragmentManager.fragments.any { it is SearchFragment && it.view != null } }
        screen = activity.supportFragmentManager.fragments.filterIsInstance<SearchFragment>().single()
    }

    /** Runs the main thread's work, its clock moving on, until [done] holds (at most ten seconds). */
    private fun await(done: () -> Boolean) {
        // The deadline is measured in wall time, so the limit is ten real seconds, however far the
        // looper clock has moved.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            // Advances the paused main looper's clock by 10 ms and runs the tasks that fall due,
            // such as debounced searches.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            // Real sleep lets work on background schedulers progress between looper steps.
            Thread.sleep(10)
        }
        // done is checked once more, so a condition that became true on the last step still
        // passes.
        assertTrue("timed out", done())
    }

    /**
     * Getters, not stored values, so each read finds the views of the current screen, including
     * after the shortcut test replaces screen.
     */
    private val header get() = screen.requireView().findViewById<ThemeSearchHeader>(R.id.searchHeader)
    private val list get() = screen.requireView().findViewById<RecyclerView>(R.id.suggestionRecyclerView)
    private val items get() = (list.adapter as PlacesAdapter).items

    /** Types into a field once the screen's presenter listens to the typed text. */
    private fun type(field: SuggestionEditText, text: String) {
        // Reads the presenter's private querySubject by reflection, because there is no public way
        // to see whether the typed text is observed yet.
        val typed = SearchPresenter::class.java.getDeclaredField("querySubject").apply { isAccessible = true }
        // Waits for a subscriber, so the text is set only after something observes the typed
        // queries.
        await { (typed.get(screen.presenter) as Subject<*>).hasObservers() }
        // Focus comes before the text, so this field is the focused one when its change arrives.
        field.requestFocus()
        field.setText(text)
    }

    /** The first row of the list that [matches], laid out as on a phone. */
    private fun row(matches: (PlacesAdapterViewModel) -> Boolean): View {
        // indexOfFirst below would give -1 without this wait, because the adapter fills its items
        // asynchronously.
        await { items.any(matches) }
        // A RecyclerView creates view holders only during layout, so the list is measured and laid
        // out at a 1080 by 1920 phone size by hand.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Only rows inside the laid-out area have holders, so a match further down gives null here
        // and the !! throws.
        return list.findViewHolderForAdapterPosition(items.indexOfFirst(matches))!!.itemView
    }

    /**
     * Matches only place rows by the suggestion's title, and the first such row wins.
     */
    private fun place(title: String) = row { it is PlacesItem<*> && it.suggestion.title == title }

    /** The entries of the list dialog that the screen shows under [tag]. */
    private fun entries(tag: String): List<View> {
        // The dialog is a child of the search screen, added asynchronously, so this waits until
        // its view exists.
        await { screen.childFragmentManager.findFragmentByTag(tag)?.view != null }
        val entries = (screen.childFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()
            .findViewById<RecyclerView>(com.cynenix.dialogs.R.id.recyclerView)
        // AT_MOST lets the dialog's list take the height of its content, up to 1920 px.
        entries.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        // Laid out to its measured height, so every entry that fits becomes a child; entries
        // beyond 1920 px would not be returned.
        entries.layout(0, 0, 1080, entries.measuredHeight)
        return (0 until entries.childCount).map { entries.getChildAt(it) }
    }

    /**
     * Reads the label of a dialog entry from the dialogs module's textView.
     */
    private val View.text get() = findViewById<TextView>(com.cynenix.dialogs.R.id.textView).text.toString()

    /** Taps the entry [text] of the list dialog that the screen shows under [tag]. */
    private fun choose(tag: String, text: String) = entries(tag).single { it.text == text }.performClick()

    /** The trip comparison that the screen opened, with the places it was given. */
    private fun tripSearch(): List<String> = tripSearchData().let { listOf(it.origin.id, it.destination.id) }

    /**
     * The arguments the trip comparison was opened with; reading them fails the test if the
     * argument key is absent.
     */
    private fun tripSearchData(): ConnectionMasterData {
        // The fragment only has to be added, not laid out, because only its arguments are read.
        await { activity.supportFragmentManager.fragments.any { it is ConnectionMasterFragment } }
        return activity.supportFragmentManager.fragments.filterIsInstance<ConnectionMasterFragment>().single()
            .requireArguments().getParcelable<ConnectionMasterData>("EXTRA_CONNECTION_MASTER_DATA")!!
    }

    @Test
    fun typedStartAndDestinationStartTheTripSearchAndAreKeptAsRecentPlaces() {
        // Every test opens the screen first, so open's lateinit fields are set.
        open()

        type(header.origin, "marktplatz")
        place("Marktplatz").performClick()
        // The picked place's title fills the origin field.
        assertEquals("Marktplatz", header.origin.text.toString())
        // Picking the origin moves focus to the destination without a tap.
        assertTrue("the destination is next", header.destination.hasFocus())
        type(header.destination, "hauptbahnhof")
        place("Karlsruhe Hauptbahnhof").performClick()

        // Origin first, then destination, as the places that were picked.
        assertEquals(listOf("kvv-poi-marktplatz", "kvv-stop-hbf"), tripSearch())
        // Reads the stored recent places through a new storage instance from SearchModule. The
        // place picked last comes first: the origin is picked, then the destination, giving the
        // destination's id, then the origin's id.
        assertEquals(listOf("kvv-stop-hbf", "kvv-poi-marktplatz"),
            SearchModule.provideSuggestionStorage(world.application, Schedulers.io()).getSuggestions(7).blockingGet().map { it.id() })
    }

    @Test
    fun theCurrentLocationIsTheStartAndTheTripSearchStartsFromThePosition() {
        // the device is at the Marktplatz, 1.8 km from the station, when the search opens
        PlayServices.install()
        // The position is simulated before open, so it is already known when the search screen
        // starts.
        shadowOf(world.application.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                // time is now and elapsedRealtimeNanos is the current uptime, so the fix is as new
                // as possible.
                latitude = 49.0094; longitude = 8.4037; accuracy = 5f; time = System.currentTimeMillis()
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })
        open()

        // The origin is filled with the current location without any typing.
        await { header.origin.text.toString() == "Current location" }
        type(header.destination, "hauptbahnhof")
        place("Karlsruhe Hauptbahnhof").performClick()

        // The origin is passed as "current-location-id", not a place id.
        assertEquals(listOf("current-location-id", "kvv-stop-hbf"), tripSearch())
        // The origin carries the simulated coordinates unchanged, latitude first.
        assertEquals(com.cynenix.search.model.Location(49.0094, 8.4037), tripSearchData().origin.location)
    }

    @Test
    fun aStartSwappedToTheDestinationLeavesTheStartToChoose() {
        open()
        type(header.origin, "zoo")
        // After this pick the focus is on the destination field.
        place("Zoologischer Stadtgarten").performClick()

        // The header's switch button swaps the two fields.
        header.findViewById<View>(com.cynenix.theme.R.id.switchSuggestion).performClick()
        assertEquals("Zoologischer Stadtgarten", header.destination.text.toString())
        // The swapped origin is left empty and focused, ready for the next typed place.
        assertTrue("the start is next", header.origin.hasFocus() && header.origin.text.isNullOrEmpty())
        type(header.origin, "europaplatz")
        place("Europaplatz").performClick()

        // The newly typed place is the origin and the swapped place is the destination.
        assertEquals(listOf("kvv-stop-europaplatz", "kvv-poi-zoo"), tripSearch())
    }

    @Test
    fun placesUnder100MetresApartAreRefusedAsTheSame() {
        open()
        type(header.origin, "marktplatz")
        place("Marktplatz").performClick()
        type(header.destination, "markt")
        // A second place is picked as destination; the next steps expect it to be refused.
        place("Marktplatz (Kaiserstraße)").performClick()

        // The refusal shows the empty view instead of opening the trip comparison.
        await { screen.requireView().findViewById<View>(R.id.emptyView).visibility == View.VISIBLE }
        assertEquals("Start and destination are the same", screen.requireView().findViewById<TextView>(R.id.emptyViewTitle).text.toString())
        // Checked after the empty view appeared, so no trip comparison was added by the time of
        // the refusal.
        assertTrue(activity.supportFragmentManager.fragments.none { it is ConnectionMasterFragment })
    }

    @Test
    fun aQueryClearedBeforeItsSearchLeavesTheEmptyFieldsSuggestions() {
        open()
        type(header.origin, "zoo")
        // The text is cleared before its search has run.
        header.origin.setText("")

        // longer than the half second of quiet after which the typed text would be searched
        val end = System.currentTimeMillis() + 3_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        // The set-on-map row comes with the suggestions of the empty field, so the list has
        // reached its empty-field state.
        row { it is SetOnMapItem }
        // The cleared query's result never reaches the list.
        assertTrue(items.none { it is PlacesItem<*> && it.suggestion.title == "Zoologischer Stadtgarten" })
    }

    @Test
    fun aPinDroppedOnThePlaceIsNamedAfterItAndBecomesTheDestination() {
        open()
        type(header.origin, "hauptbahnhof")
        place("Karlsruhe Hauptbahnhof").performClick()

        // Tapping the set-on-map row opens the pin drop map as a child of the search screen.
        row { it is SetOnMapItem }.performClick()
        await { screen.childFragmentManager.fragments.any { it is PinDropMapFragment && it.view != null } }
        val pinDrop = screen.childFragmentManager.fragments.filterIsInstance<PinDropMapFragment>().single()
        val mapView = pinDrop.requireView().findViewById<MapView>(R.id.pinDropMapView)
        var map: GoogleMapController? = null
        // The controller arrives through a callback, so it is captured in map and awaited.
        mapView.getMapController { map = it as GoogleMapController }
        await { map != null }

        // drags the Marktplatz under the pin, in the middle of the map
        val from = map!!.map.projection.toScreenLocation(LatLng(49.0094, 8.4037))
        // The map's centre, where the pin sits.
        val (x, y) = mapView.width / 2f to mapView.height / 2f
        val time = SystemClock.uptimeMillis()
        // Down at the place's pixel, a move to the centre 50 ms later, and up at 100 ms together
        // form a drag that pans the place under the pin.
        mapView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, from.x.toFloat(), from.y.toFloat(), 0))
        mapView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x, y, 0))
        mapView.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x, y, 0))

        // The destination field takes the name of the place under the pin once the map settles.
        await { header.destination.text.toString() == "Marktplatz" }
        pinDrop.requireView().findViewById<View>(R.id.savePinLocationButton).performClick()
        // The origin picked before the pin drop stays, and the pinned place becomes the
        // destination.
        assertEquals(listOf("kvv-stop-hbf", "kvv-poi-marktplatz"), tripSearch())
    }

    @Test
    fun aFoundPlaceSavedAsHomeGetsItsShortcutAndDeletingItRemovesBoth() {
        // Favourites are stored per user, so a signed-in user is needed and its id is the key
        // below.
        val user = world.signIn()
        open()
        val favourites = world.server.area<FavoritesArea>()
        val shortcuts = world.application.getSystemService(ShortcutManager::class.java)

        type(header.origin, "zoo")
        // The row's end icon opens the set-favourite dialog.
        place("Zoologischer Stadtgarten").findViewById<View>(com.cynenix.theme.R.id.iconEnd).performClick()
        choose("SET_FAVORITE_DIALOG_TAG", "Home")

        // The launcher shortcut is created asynchronously after the save.
        await { shortcuts.dynamicShortcuts.isNotEmpty() }
        // getValue throws if the user has no entry, and single fails unless exactly one favourite
        // was stored.
        val home = favourites.favorites.getValue(user.id).single()
        assertEquals(listOf("Zoologischer Stadtgarten", "home"), listOf(home["name"], home["providerType"]))
        // The shortcut id is "favorite-" followed by the favourite's id; for id f1 it would be
        // favorite-f1.
        assertEquals("favorite-${home["id"]}", shortcuts.dynamicShortcuts.single().id)

        // the favourites come with the emptied field
        header.origin.setText("")
        // The end icon on a favourite row opens the unset dialog instead of the set dialog.
        row { it is PlacesItem<*> && it.suggestion is FavoriteSuggestion }.findViewById<View>(com.cynenix.theme.R.id.iconEnd).performClick()
        choose("UNSET_FAVORITE_DIALOG_TAG", "Delete favourite")

        await { shortcuts.dynamicShortcuts.isEmpty() }
        // The user's entry stays, emptied, because getValue would throw if it were removed.
        assertEquals(emptyList<Any>(), favourites.favorites.getValue(user.id))
    }

    @Test
    fun aSavedHomeIsListedWithTheEmptyFieldNotOfferedAgainAndItsShortcutOpensTheSearchToIt() {
        val user = world.signIn()
        // Seeded before open, so the screen loads it at start; location is longitude first, then
        // latitude.
        world.server.area<FavoritesArea>().favorites[user.id] = mutableListOf(mapOf("id" to "f1", "name" to "Karlstraße 50",
            "description" to "76133 Karlsruhe", "location" to listOf(8.3958, 49.0049), "placeId" to "kvv-addr-karlstr-50",
            "provider" to "favorites", "providerType" to "home"))
        open()

        // The saved home is listed while the field is still empty.
        row { it is PlacesItem<*> && it.suggestion.title == "Karlstraße 50" }
        type(header.origin, "zoo")
        place("Zoologischer Stadtgarten").findViewById<View>(com.cynenix.theme.R.id.iconEnd).performClick()
        // Home is no longer offered, because one is already saved.
        assertEquals(listOf("Work", "Favourite"), entries("SET_FAVORITE_DIALOG_TAG").map { it.text })

        // the launcher shortcut that the listed home got opens the app's search with it as the destination
        val shortcut = world.application.getSystemService(ShortcutManager::class.java).dynamicShortcuts.single()
        // A new activity built from the shortcut's intent replaces the one from open.
        activity = Robolectric.buildActivity(BottomNavigationActivity::class.java, shortcut.intent).setup().get()
        await { activity.supportFragmentManager.fragments.any { it is SearchFragment && it.view != null } }
        // screen is set again, so header now reads the new activity's search screen.
        screen = activity.supportFragmentManager.fragments.filterIsInstance<SearchFragment>().single()
        // The shortcut opens the search with the home's name as destination.
        await { header.destination.text.toString() == "Karlstraße 50" }
    }
}
