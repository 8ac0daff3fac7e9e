/*
 * Drives the place search screen. Before the user types, it shows a list of favorites followed by
 * recent suggestions. While the user types, it runs debounced place searches, and it also follows
 * the location permission and location updates. Text from observeChanges or triggerPlaceSearch
 * goes into querySubject, and the pipeline built in onStart turns it into sectioned
 * PlacesAdapterViewModel lists for the view. Location fixes are stored in locationSubject, and
 * lastLocation reads them for searches and tracking. Most subscriptions are queued in
 * lifecycleObserver, whose listener disposes them when their event fires. The location
 * subscription is kept in a field instead and is disposed when permission is lost or in onStop.
 */
package com.cynenix.searchui

import android.app.Application
import android.os.Bundle
import com.cynenix.R
import com.cynenix.account.AccountManager
import com.cynenix.clock.Clock
import com.cynenix.eventtracking.EventTracking
import com.cynenix.mvp.MVPPresenter
import com.cynenix.mvp.lifecycle.LifecycleEventScheduler
import com.cynenix.permission.PermissionManager
import com.cynenix.search.SearchSdk
import com.cynenix.search.SuggestionSearchable
import com.cynenix.search.model.Place
import com.cynenix.search.persistence.SearchFilterStorage
import com.cynenix.search.suggestions.CurrentLocationSuggestion
import com.cynenix.search.suggestions.PlaceSuggestion
import com.cynenix.search.suggestions.SuggestionStorage
import com.cynenix.theme.model.Suggestion
import com.cynenix.tools.location.LocationManager
import com.cynenix.tools.location.PermissionUpdates
import com.cynenix.user.UserSdk
import com.cynenix.user.models.ProviderType
import dagger.Lazy
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import java.util.concurrent.TimeUnit
import android.location.Location

/**
 * Milliseconds that non-empty text must stay unchanged before it is searched.
 */
private const val DEBOUNCE_QUERY = 500L

class SearchPresenter(private val searchSdk: Lazy<SearchSdk>,
                               internal val userSdk: Lazy<UserSdk>,
                               private val currentLocationSuggestion: CurrentLocationSuggestion,
                               private val locationManager: Lazy<LocationManager>,
                               private val permissionManager: Lazy<PermissionManager>,
                               private val accountManager: Lazy<AccountManager>,
                               private val searchFilter: Lazy<SearchFilterStorage>,
                               internal val permissionUpdates: PermissionUpdates,
                               internal val suggestionStorage: SuggestionStorage,
                               internal val clock: Lazy<Clock>,
                               internal val ioScheduler: Scheduler,
                               internal val mainScheduler: Scheduler,
                               internal val computationScheduler: Scheduler,
                               private val application: Application) : MVPPresenter<SearchView>() {

    /**
     * These three values are copied into the tracking events. target also chooses the pin label:
     * any value other than "origin", compared ignoring case, counts as destination.
     */
    var advertisementId: String? = null
    var target: String = "origin"
    var activeProviderId: String = ""

    /**
     * Set by the first search, so "Places search start" is tracked once per run. It is reset on
     * resume and whenever the query is cleared.
     */
    internal var trackingStarted: Boolean = false

    /**
     * Holds subscriptions keyed by an event number. When that event fires, the listener disposes
     * each queued Disposable.
     */
    internal val lifecycleObserver: LifecycleEventScheduler<Disposable> =
        LifecycleEventScheduler(object : LifecycleEventScheduler.LifecycleEventListener<Disposable> {
            override fun onEvent(event: Int, item: Disposable, data: Bundle?) {
                item.dispose()
            }
        })

    /**
     * Kept outside the queue because permission changes start and stop it.
     */
    private var locationSubscription: Disposable? = null


    /**
     * Keeps the latest device fix for lastLocation and stays empty until the first update arrives.
     */
    internal val locationSubject: BehaviorSubject<Location> = BehaviorSubject.create()
    /**
     * Text sent here before onStart subscribes is not replayed, because a PublishSubject only
     * passes values to current subscribers.
     */
    private val querySubject: PublishSubject<String> = PublishSubject.create()

    /**
     * Each logged-in load resets these flags and sets them again while it scans the favorites.
     */
    internal var isHomeSet = false
    internal var isWorkSet = false

    /**
     * Read once at construction, while loadLocalSuggestions asks accountManager again on every
     * call.
     */
    val isLoggedIn: Boolean = accountManager.get().isLoggedIn()

    init {
        // Connects the disposal queue to this presenter's lifecycle.
        addLifecycleObserver(lifecycleObserver)
    }

    /**
     * Builds the list shown for an empty query and sends it to the view as one batch, with both
     * flags false. Logged-in users get a favorites section and then recents; other users get only
     * recents.
     */
    fun loadLocalSuggestions() {
        val localSuggestions = if (accountManager.get().isLoggedIn()) {
            isHomeSet = false
            isWorkSet = false

            // Syncs favorites and then reads the stored list again. Single.concat subscribes to
            // this only when the cached read that comes first is empty.
            val favorites = userSdk.get().syncFavorites()
                .andThen(userSdk.get().favorites.toList())

            // concat puts favorites ahead of recents. If both favorite reads are empty, the filter
            // passes nothing and only recents are shown.
            Observable.concat(
                // cached favorites first, then the synced ones; the first non-empty list wins
                Single.concat(userSdk.get().favorites.toList(), favorites)
                    .filter { !it.isEmpty() }
                    .firstElement()
                    .toObservable()
                    .doOnNext { favorites ->
                        for (favorite in favorites) {
                            // This runs on the io scheduler, so shortcut creation for Home and
                            // Work favorites is posted to the main scheduler.
                            when (favorite.providerType) {
                                ProviderType.Home -> {
                                    isHomeSet = true
                                    mainScheduler.scheduleDirect { view?.createFavoriteShortcut(favorite) }
                                }
                                ProviderType.Work -> {
                                    isWorkSet = true
                                    mainScheduler.scheduleDirect { view?.createFavoriteShortcut(favorite) }
                                }
                                else -> Unit
                            }
                        }
                    }
                    .map {
                        // Each favorite gets an index counted from 0 within the section. For
                        // example, two favorites give [header, item 0, item 1].
                        val placesAdapterViewModels = ArrayList<PlacesAdapterViewModel>()
                        if (!it.isEmpty()) {
                            placesAdapterViewModels.add(PlacesSectionHeader(application.getString(R.string.search_favorite_header)))

                            for ((favoriteIndex, favorite) in it.withIndex()) {
                                val suggestion = FavoriteSuggestion(favorite)
                                val favoriteItem = PlacesItem(suggestion, favoriteIndex)
                                placesAdapterViewModels.add(favoriteItem)
                            }
                        }

                        placesAdapterViewModels
                    }
                    .flatMapIterable { it },
                loadRecentSuggestions()
            )
        } else {
            loadRecentSuggestions()
        }

        // Loads on io and delivers on main. An error is only logged, and the view is not updated.
        lifecycleObserver.enqueue(4, localSuggestions
            .toList()
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe({
                view?.showSuggestions(it, false, false)
            }, {
                Timber.e(it)
            }))
    }

    /**
     * Reads stored suggestions (called with 7) and turns them into a "recently" header with
     * indexed items. An empty result emits nothing.
     */
    private fun loadRecentSuggestions() =
        suggestionStorage.getSuggestions(7)
            .map {
                val placesAdapterViewModels = ArrayList<PlacesAdapterViewModel>()
                if (!it.isEmpty()) {
                    val recentlyText = application.getString(R.string.search_recently_label)
                    placesAdapterViewModels.add(PlacesSectionHeader(recentlyText))

                    for ((recentIndex, suggestion) in it.withIndex()) {
                        val recentItem = PlacesItem(suggestion, recentIndex)
                        placesAdapterViewModels.add(recentItem)
                    }
                }

                placesAdapterViewModels
            }
            .flatMapObservable {
                Observable.fromIterable(it)
            }

    /**
     * Each text change is forwarded to querySubject, where the onStart pipeline handles it.
     */
    fun observeChanges(changes: Observable<String>) {
        lifecycleObserver.enqueue(3, changes.subscribe({
            querySubject.onNext(it)
        }, {
            Timber.e(it)
        }))
    }

    /**
     * After a resume, the next search is tracked as a new start.
     */
    override fun onResume() {
        super.onResume()
        trackingStarted = false
    }

    override fun onStart() {
        super.onStart()

        // Requests coarse and fine location. The result goes to permissionUpdates, which starts or
        // stops location updates further below.
        lifecycleObserver.enqueue(4, permissionManager.get().request(false, "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe(
                { permissionUpdates.acceptLocationPermission(it) },
                { Timber.e(it) }
            ))


        // Repeated identical text is dropped. Only empty text or text longer than 2 characters
        // passes, and text equal to the current-location title, in any case, is skipped. Non-empty
        // text must then stay unchanged for DEBOUNCE_QUERY ms, while empty text passes at once.
        // For example, "ab" is dropped and "abc" is searched 500 ms after the last change.
        lifecycleObserver.enqueue(4, querySubject
            .distinctUntilChanged()
            .doOnNext {
                // An empty query restores the local list. It still flows on so that switchMap
                // cancels any search in flight, but it is filtered out before a search starts.
                if (it.isEmpty()) {
                    trackingStarted = false
                    loadLocalSuggestions()
                }
            }
            .filter { it.length > 2 || it.isEmpty() }
            .filter { !currentLocationSuggestion.title.equals(it, ignoreCase = true) }
            .debounce { if (it.isEmpty()) Observable.empty<Long>() else Observable.timer(DEBOUNCE_QUERY, TimeUnit.MILLISECONDS, computationScheduler) }
            .observeOn(mainScheduler)
            .doOnNext {
                // The spinner is shown on the main thread for a query and hidden for a cleared
                // field, then tracking and the search switch to io.
                view?.showPlacesLoading(it.isNotEmpty())
            }
            .observeOn(ioScheduler)
            .switchMap { text -> Observable.just(text).filter { it.isNotEmpty() }.flatMapSingle { query ->
                EventTracking.createEvent("Place searched")
                    .apply { map["Query"] = query }
                    .track()

                // Only the first query after a reset sends the session-start event.
                if (!trackingStarted) {
                    trackingStarted = true
                    EventTracking.createEvent("Places search start")
                        .withOptional("Identifier", advertisementId)
                        .with("Target", target)
                        .with("Timestamp", "${clock.get().time()}")
                        .with("MSP", activeProviderId)
                        .track()
                }

                // Searches near the last fix, or with null before any fix, using the enabled
                // suggestion providers. Each failure triggers a new attempt 5 seconds later, and
                // newer text cancels pending attempts through switchMap.
                searchSdk.get().getPlaces(query, lastLocation, searchFilter.get().enabledProviders(SuggestionSearchable::class.java))
                    .retryWhen { it.flatMapSingle { Single.timer(5, TimeUnit.SECONDS) } }
                }
            }
            .map { (response, correlationId) ->

                val placesAdapterViewModels = ArrayList<PlacesAdapterViewModel>()
                // Sections keep the response order, and indexes restart at 0 in each section. For
                // example, A with 2 places and B with 1 gives [A, 0, 1, B, 0].
                for ((section, places) in response.sections) {
                    placesAdapterViewModels.add(PlacesSectionHeader(section))
                    for ((placesIndex, place) in places.withIndex()) {
                        val suggestion = PlaceSuggestion.create(place)
                        val placeItem = PlacesItem(suggestion, placesIndex, correlationId)
                        placesAdapterViewModels.add(placeItem)
                    }
                }

                // The view's flag is true only when dataSource is exactly "google". The search's
                // correlation id goes with each item, for the selection tracking.
                Pair(placesAdapterViewModels, "google" == response.dataSource)
            }
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe({ (items, useGoogleProvider) ->
                view?.showPlacesLoading(false)
                // A response with no sections produces an empty list, which shows the
                // no-suggestions state.
                if (items.isEmpty()) {
                    view?.showNoSuggestions()
                } else {
                    view?.showSuggestions(items, true, useGoogleProvider)
                }
            }, {
                // An error ends this pipeline, so later text is not searched until onStart builds
                // it again.
                view?.showPlacesLoading(false)
                view?.showNoSuggestions()
                Timber.e(it)
            })
        )

        // Only changes in the permission state pass. Each change is tracked, granting starts
        // location updates, and revoking disposes them.
        lifecycleObserver.enqueue(4, permissionUpdates.locationPermissionUpdates
            .distinctUntilChanged()
            .subscribe({
                EventTracking.createEvent("Location permission enabled")
                    .with("ENABLED", if (it) "Yes" else "No")
                    .track()

                if (it) {
                    locationSubscription = locationManager.get().locationUpdates
                        .subscribeOn(ioScheduler)
                        .observeOn(mainScheduler)
                        .subscribe({
                            // Each fix updates lastLocation and enables the current-position
                            // option in the view.
                            locationSubject.onNext(it)
                            view?.setCurrentPositionAvailable()
                        }, {
                            Timber.e(it)
                        })
                } else {
                    // Copied to a local so that the null check and dispose use the same value.
                    val subscription = locationSubscription
                    if (subscription != null && !subscription.isDisposed) {
                        subscription.dispose()
                    }
                }
            }, {
                Timber.e(it)
            })
        )
    }

    override fun onStop() {
        // Location updates stop with the screen and resume only through the permission
        // subscription set up in the next onStart.
        locationSubscription?.run { if (!isDisposed) dispose() }
        super.onStop()
    }

    /**
     * The latest fix converted to the search model, or null before any fix.
     */
    val lastLocation: com.cynenix.search.model.Location?
        get() {
            return if (locationSubject.hasValue()) {
                toCynenixLocation(locationSubject.value!!)
            } else {
                null
            }
        }

    /**
     * Tracks the trip, hides loading and passes both places to the view.
     */
    fun startTripSearch(origin: Place, destination: Place) {
        EventTracking.createEvent("Trip searched")
            .with("From", origin.id)
            .with("Destination", destination.id)
            .track()

        view?.showLoading(false)

        view?.startConnectionMaster(origin, destination)
    }

    /**
     * Sends the same fields as the search-start event, plus Focus and Selected. Focus becomes the
     * string "null" when no fix is known. Selected is the suggestion id and is added only when a
     * suggestion is given.
     */
    fun trackPinDropEvent(suggestion: Suggestion<out Place>?) {
        EventTracking.createEvent("Places search pindrop")
            .withOptional("Identifier", advertisementId)
            .with("Target", target)
            .with("Timestamp", "${clock.get().time()}")
            .with("MSP", activeProviderId)
            .apply {
                // map is written directly, so the Focus value is always stored.
                map["Focus"] = lastLocation.toString()
                if (suggestion != null) {
                    with("Selected", suggestion.id())
                }
            }
            .track()
    }

    /**
     * Goes through the same dedupe, filters and debounce as typed text.
     */
    fun triggerPlaceSearch(placeString: String) = querySubject.onNext(placeString)

    /**
     * The origin label when target is "origin" in any case, otherwise the destination label.
     */
    val pinOnMapString: String
        get() = application.getString(if (target.equals("origin", true)) R.string.search_location_pin_origin_trip_search_label else R.string.search_location_pin_destination_trip_search_label)

    /**
     * distanceBetween writes metres into distance[0].
     */
    fun areLocationTooClose(first: Place, second: Place): Boolean {
        val distance = FloatArray(1)
        Location.distanceBetween(
                first.location.latitude,
                first.location.longitude,
                second.location.latitude,
                second.location.longitude,
                distance)
        // True only for a distance above 0 and below 100 metres. For example, 50 gives true, while
        // 0 for identical points or 150 gives false.
        return distance[0] > 0 && distance[0] < 100
    }

    companion object {
        /**
         * Copies only latitude and longitude from the Android location.
         */
        fun toCynenixLocation(location: Location) = com.cynenix.search.model.Location(location.latitude, location.longitude)
    }
}
