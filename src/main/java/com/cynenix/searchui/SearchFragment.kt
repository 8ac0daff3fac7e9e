/*
 * Lets the user choose an origin and a destination in two header input fields, and starts a trip
 * search once both fields hold a suggestion. A single recycler view shows suggestions from the
 * presenter and swaps between an origin adapter and a destination adapter as focus moves. The
 * attached adapter's id decides which field receives pin-drop results, loading indicators and new
 * suggestion lists. Places arrive from fragment arguments, a one-time deep link, suggestion or
 * favorite clicks and the pin-drop map, and each path ends in startTripSearch. onCreate reads the
 * arguments, onViewCreated wires listeners and defaults, and onResume subscribes the text streams
 * and consumes any deep link.
 */
package com.cynenix.searchui

import android.content.Context
import android.content.IntentSender
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ChangeBounds
import androidx.transition.ChangeClipBounds
import androidx.transition.ChangeTransform
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionSet

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.TaskExecutors
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxbinding3.widget.textChanges
import com.cynenix.R
import com.cynenix.deeplink.DeeplinkModule
import com.cynenix.dialogs.DialogListItem
import com.cynenix.dialogs.DialogListItemCallback
import com.cynenix.dialogs.ListDialogFragment
import com.cynenix.eventtracking.EventTracking
import com.cynenix.mobility.screens.connection.ConnectionMasterData
import com.cynenix.mobility.screens.connection.ConnectionMasterFragment
import com.cynenix.mobility.screens.pindrop.PinDropListener
import com.cynenix.mobility.screens.pindrop.PinDropMapFragment
import com.cynenix.mvp.DaggerMVPFragment
import com.cynenix.mvp.lifecycle.LifecycleEventScheduler
import com.cynenix.navigation.BackPressListener
import com.cynenix.navigation.FragmentNavigation
import com.cynenix.search.model.Location
import com.cynenix.search.model.Place
import com.cynenix.search.suggestions.CurrentLocationSuggestion
import com.cynenix.search.suggestions.PlaceSuggestion
import com.cynenix.shortcuts.Shortcut
import com.cynenix.shortcuts.Shortcuts
import com.cynenix.theme.model.Suggestion
import com.cynenix.theme.transition.ThemeChangeCardColor
import com.cynenix.theme.transition.ThemeTextResize
import com.cynenix.theme.widget.SuggestionEditText
import com.cynenix.theme.widget.ThemeBottomNavigation
import com.cynenix.theme.widget.ThemeSearchHeader
import com.cynenix.tools.hideKeyboard
import com.cynenix.tools.showKeyboard
import com.cynenix.user.models.Favorite
import com.cynenix.user.models.FavoriteRequest
import com.cynenix.user.models.ProviderType

import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.android.synthetic.main.searchui_fragment_places_search.*

import timber.log.Timber

import unnamed.SearchClearTextListener

/**
 * Screen fragment that acts as its own search view, handles suggestion, dialog-item, pin-drop and
 * back-press callbacks, and passes typing and trip searches to the injected SearchPresenter.
 */
class SearchFragment : DaggerMVPFragment<SearchView, SearchPresenter>(),
  OnSuggestionClickListener, SearchView, DialogListItemCallback,
  PinDropListener, BackPressListener {

  /**
   * Used only by createFavoriteShortcut, to build the deep link a favorite's launcher shortcut
   * opens.
   */
  @Inject
  lateinit var deeplinkModule: DeeplinkModule

  /**
   * Launcher shortcuts are added when a favorite is created and removed when one is deleted, both
   * under the id "favorite-" plus the favorite id.
   */
  @Inject
  lateinit var shortcuts: Shortcuts

  /**
   * Each item this scheduler hands to its lambda is disposed; it is registered with the fragment
   * lifecycle in onCreate.
   */
  private val lifecycleObserver = LifecycleEventScheduler<Disposable> { _, item, _ -> item.dispose() }

  /**
   * Lazy because the presenter must exist before isLoggedIn is read; the login state is captured
   * once, at first access in onViewCreated.
   */
  internal val originAdapter by lazy { PlacesAdapter(OriginAdapterId, this, presenter.isLoggedIn) }

  internal val destinationAdapter by lazy { PlacesAdapter(DestinationAdapterId, this, presenter.isLoggedIn) }

  /**
   * Created on first use, which happens on the main thread, so posted actions run there.
   */
  private val handler by lazy { Handler() }

  /**
   * Single shared instance, set in onCreate before any view code runs; current-location fields
   * hold this object and it carries CURRENT_LOCATION_ID.
   */
  private lateinit var currentLocationSuggestion: CurrentLocationSuggestion

  /**
   * Becomes true once the origin has been filled from arguments, user input or the automatic
   * current location, and then blocks setCurrentPositionAvailable from overwriting the origin.
   */
  internal var originInitialized = false

  /**
   * Holds only non-empty ids, via setActiveProviderId, and is passed on to the connection results
   * in startConnectionMaster.
   */
  private var activeProviderId: String? = null
  /**
   * Taken from the arguments and only passed through to ConnectionMasterData.
   */
  private var cameraLocation: Location? = null
  /**
   * True only while the swap handler runs, so the text-change streams in onResume ignore the text
   * the swap writes into the fields.
   */
  internal var isSwapButtonClicked: Boolean = false

  /**
   * Places given in the arguments. They become the fields' default suggestions and let
   * onBackPressed reopen the connection results.
   */
  private var originPlace: Place? = null
  private var destinationPlace: Place? = null
  /**
   * Who opened the screen; SOURCE_CONNECTION_MASTER changes what back does.
   */
  private var source: String? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Created before the arguments are read, because the default origin or destination can resolve
    // to this suggestion in onViewCreated.
    currentLocationSuggestion =
      CurrentLocationSuggestion(getString(R.string.search_suggestion_show_label_current_location))

    // Without arguments every field keeps its default of null.
    arguments?.let {
      source = it.getString(SOURCE_EXTRA)
      // The safe casts give null when a key is missing or holds another type, which leaves that
      // field empty.
      originPlace = it.getSerializable(ORIGIN_PLACE) as? Place
      destinationPlace = it.getSerializable(DESTINATION_PLACE) as? Place

      // Goes through setActiveProviderId, so an empty string is ignored and the presenter sees the
      // same id.
      it.getString(ACTIVE_PROVIDER_ID)?.let {
        setActiveProviderId(it)
      }

      // This nullable cast gives null when the key is absent, but a stored value of another type
      // would throw.
      cameraLocation = it.getSerializable(CAMERA_POSITION) as Location?
    }

    setHasOptionsMenu(true)
    // Hooks the disposing scheduler into this fragment's lifecycle.
    addLifecycleObserver(lifecycleObserver)

    // Fetched on the io scheduler so the lookup stays off the main thread. The result feeds only
    // the optional "Identifier" field of the tracking events.
    Single.fromCallable { AdvertisingIdClient.getAdvertisingIdInfo(requireContext()) }
      .subscribeOn(Schedulers.io())
      .subscribe({
        // Written from the io thread. If the lookup fails, advertisementId keeps whatever the
        // presenter already held.
        presenter.advertisementId = it.id
      }, {
        Timber.w("Failed getting advertising Id.")
      })
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
    inflater.inflate(R.layout.searchui_fragment_places_search, container, false)

  /**
   * Wires both input fields, the swap button and scrolling, then fills the defaults from the
   * arguments and focuses the first empty field.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The bottom navigation slides away while this screen is shown; onDestroyView brings it back.
    hideBottomNavigationView(true)

    suggestionRecyclerView.layoutManager = LinearLayoutManager(context)
    // The origin adapter starts attached, so getAdapterId reports OriginAdapterId until a field
    // gains focus.
    suggestionRecyclerView.adapter = originAdapter

    // Starts with the list showing and the empty view hidden.
    setSuggestionsVisible()

    // Gaining focus attaches that field's adapter and sets the presenter target. A field that
    // shows the current location is then cleared for typing.
    searchHeader.setOnOriginFocusChangeListener { _, hasFocus ->
      if (hasFocus) {
        setupSuggestions(originAdapter, TARGET_ORIGIN, searchHeader.origin)
      }
      clearIfCurrentLocationIsSet(TARGET_ORIGIN, hasFocus)
    }
    // Tapping either field while the pin map is open closes the map first.
    searchHeader.origin.setOnClickListener { closePinSelectorFragment() }

    searchHeader.setOnDestinationFocusChangeListener { _, hasFocus ->
      if (hasFocus) {
        setupSuggestions(destinationAdapter, TARGET_DESTINATION, searchHeader.destination)
      }
      clearIfCurrentLocationIsSet(TARGET_DESTINATION, hasFocus)
    }
    searchHeader.destination.setOnClickListener { closePinSelectorFragment() }

    // Clear-button listeners, keyed by adapter id. clearIfCurrentLocationIsSet can replace them
    // later.
    searchHeader.origin.clearTextListener = SearchClearTextListener(OriginAdapterId, this)
    searchHeader.destination.clearTextListener = SearchClearTextListener(DestinationAdapterId, this)

    // The keyboard's done action on the destination starts the search, which only goes ahead if
    // both fields hold suggestions. Returning true consumes the action; any other action returns
    // false and keeps its default handling.
    searchHeader.destination.setOnEditorActionListener(
      TextView.OnEditorActionListener { _, actionId, _ ->
        when (actionId) {
          EditorInfo.IME_ACTION_DONE -> {
            startTripSearch()
            return@OnEditorActionListener true
          }
          else -> return@OnEditorActionListener false
        }
      })

    searchHeader.setOnSwapListener {
      // Set before any text changes so the filters in onResume drop the writes below.
      isSwapButtonClicked = true

      val originInputValue = searchHeader.origin.text
      val destinationInputValue = searchHeader.destination.text
      // The origin suggestion is kept before setOrigin overwrites it, so it can move to the
      // destination.
      val suggestion = searchHeader.origin.suggestion as Suggestion<out Place>?

      setOrigin(searchHeader, searchHeader.destination.suggestion as Suggestion<out Place>?)
      // A null suggestion clears the field, and the raw text is restored below.
      setDestination(searchHeader, suggestion)

      // When a side had only typed text and no suggestion, that text is copied across. For
      // example, origin "Main St" as a suggestion and destination "cen" as typed text become
      // origin "cen" as text and destination Main St.
      if (!searchHeader.origin.containsSuggestion()) {
        searchHeader.origin.setText(destinationInputValue)
      }
      if (!searchHeader.destination.containsSuggestion()) {
        searchHeader.destination.setText(originInputValue)
      }

      // A copy is taken before the origin adapter is overwritten, and each list moves together
      // with its local-items flag, which the focus logic below reads.
      val originAdapterItemsTemp = originAdapter.items.toList()
      val isOriginAdapterLocalSearchItems = originAdapter.isLocalSearchItems
      originAdapter.setItems(destinationAdapter.items.toList(), destinationAdapter.isLocalSearchItems)
      destinationAdapter.setItems(originAdapterItemsTemp, isOriginAdapterLocalSearchItems)

      // Cleared here; the setText calls above have already fired their text changes, which the
      // filters dropped.
      isSwapButtonClicked = false

      // An empty field takes focus. Otherwise the focused field refreshes: it reloads local
      // suggestions when it holds the current, home or work location, or re-runs the search with
      // its text when its adapter, after the swap, holds local items rather than results for that
      // text.
      if (searchHeader.origin.isEmpty()) {
        searchHeader.origin.requestFocus()
      } else if (searchHeader.destination.isEmpty()) {
        searchHeader.destination.requestFocus()
      } else if (searchHeader.origin.hasFocus()) {
        searchHeader.origin.moveCursorToEnd()
        if (searchHeader.origin.isCurrentLocation() ||
          searchHeader.origin.isHomeOrWorkLocation()
        ) {
          presenter.loadLocalSuggestions()
        } else if (originAdapter.isLocalSearchItems) {
          presenter.triggerPlaceSearch(searchHeader.origin.textOrEmptyString.trim())
        }
      } else {
        searchHeader.destination.moveCursorToEnd()
        if (searchHeader.destination.isCurrentLocation() ||
          searchHeader.destination.isHomeOrWorkLocation()
        ) {
          presenter.loadLocalSuggestions()
        } else if (destinationAdapter.isLocalSearchItems) {
          presenter.triggerPlaceSearch(searchHeader.destination.textOrEmptyString.trim())
        }
      }
    }

    // Dragging or flinging the list hides the keyboard so more suggestions are visible.
    suggestionRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
          suggestionRecyclerView.hideKeyboard()
        }
      }
    })

    // Origin default
    val originDefaultSuggestion = when {
      // A place whose id is CURRENT_LOCATION_ID maps to the shared current-location suggestion;
      // any other place is wrapped as a PlaceSuggestion. Without a place the field is cleared.
      originPlace != null -> {
        when (originPlace?.id) {
          CURRENT_LOCATION_ID -> currentLocationSuggestion
          else -> PlaceSuggestion.create(originPlace!!)
        }
      }
      else -> null
    }

    // Destination default
    val destinationDefaultSuggestion = when {
      // Same mapping as the origin, applied to the destination argument.
      destinationPlace != null -> {
        when (destinationPlace?.id) {
          CURRENT_LOCATION_ID -> currentLocationSuggestion
          else -> PlaceSuggestion.create(destinationPlace!!)
        }
      }
      else -> null
    }

    // Setting a suggestion fills the field with its title; null clears the field.
    setOrigin(searchHeader, originDefaultSuggestion)
    setDestination(searchHeader, destinationDefaultSuggestion)

    // An origin that came from the arguments counts as chosen, so a later current-position update
    // does not replace it.
    if (searchHeader.origin.containsSuggestion()) {
      originInitialized = true
    }

    // Focus goes to the first empty field, origin first.
    if (searchHeader.origin.isEmpty()) {
      requestFocusAndShowKeyboard(searchHeader.origin)
    } else if (searchHeader.destination.isEmpty()) {
      requestFocusAndShowKeyboard(searchHeader.destination)
    }

    // The close button takes the same path as the system back button.
    closeAction.setOnClickListener { onBackPressed() }
  }

  /**
   * Runs each time the screen returns. It subscribes the typing streams, refreshes a fully filled
   * screen and handles a pending deep link once.
   */
  override fun onResume() {
    super.onResume()

    // Keep the keyboard hidden while the pin drop map is shown
    if (childFragmentManager.findFragmentByTag(PIN_LOCATION_MAP_FRAGMENT) != null &&
      activity?.window != null) {
      // The activity null check comes first, so requireNotNull here cannot fail.
      requireNotNull(activity).window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    // A new stream is handed to the presenter on each resume. skipInitialValue drops the text
    // emitted on subscribe, the filter drops swap writes and text that belongs to a chosen
    // suggestion, and the text is trimmed before the presenter sees it.
    presenter.observeChanges(
      searchHeader.origin.textChanges()
        .skipInitialValue()
        .filter { !isSwapButtonClicked && !searchHeader.origin.containsSuggestion() }
        .map { charSequence -> charSequence.trim().toString() }
    )

    presenter.observeChanges(
      searchHeader.destination.textChanges()
        .skipInitialValue()
        .filter { !isSwapButtonClicked && !searchHeader.destination.containsSuggestion() }
        .map { charSequence -> charSequence.trim().toString() }
    )

    // Runs when both fields are filled, for example on return from the connection results. The
    // destination gets focus and its suggestions are refreshed.
    if (searchHeader.origin.containsSuggestion() && searchHeader.destination.containsSuggestion()) {
      // Read before requestFocus, because the focus listener from onViewCreated clears a field
      // that shows the current location. The suggestion is restored below when this is true.
      val destinationSearchHasFocus = searchHeader.destination.isCurrentLocation()
      requestFocusAndShowKeyboard(searchHeader.destination)
      if (destinationSearchHasFocus) {
        searchHeader.destination.suggestion = currentLocationSuggestion
        // Local suggestions load instead of a text search, because the field's text is a label and
        // not a query.
        presenter.loadLocalSuggestions()
      } else if (searchHeader.destination.isHomeOrWorkLocation()) {
        presenter.loadLocalSuggestions()
      } else {
        // For an ordinary place, its title is used as the search text.
        presenter.triggerPlaceSearch(searchHeader.destination.textOrEmptyString.trim())
      }
      // Keeps the cursor after the restored text so typing continues at the end.
      searchHeader.destination.moveCursorToEnd()
    }

    // Only a link whose host is PATH_SEARCH_PLACE is applied. The key is removed afterwards, so
    // later resumes skip it even when the host did not match.
    arguments?.getString(DEEP_LINK_URI)?.let { deepLinkUriString ->
      val deepLinkUri = Uri.parse(deepLinkUriString)
      if (deepLinkUri != null && PATH_SEARCH_PLACE == deepLinkUri.host) {
        // Extract extra info
        val defaultToCurrentLocation: Boolean = deepLinkUri.getBooleanQueryParameter(DEEP_LINK_DEFAULT_TO_CURRENT_LOCATION, false)
        // An empty provider id is ignored by setActiveProviderId.
        deepLinkUri.getQueryParameter(DEEP_LINK_ACTIVE_PROVIDER_ID)?.let {
          setActiveProviderId(it)
        }

        // The current location is used as a default only when location permission is granted.
        val currentLocationPermissionGranted = presenter.permissionUpdates.isLocationPermissionGranted()

        // Create/prepare both place suggestion objects
        var originSuggestion: Suggestion<out Place>? = buildPlaceFromUri(OriginAdapterId, deepLinkUri)?.let {
          // buildPlaceFromUri returns null when any required parameter for that side is missing or
          // malformed, leaving that side empty.
          PlaceSuggestion.create(it)
        }

        var destinationSuggestion: Suggestion<out Place>? = buildPlaceFromUri(DestinationAdapterId, deepLinkUri)?.let {
          PlaceSuggestion.create(it)
        }

        // Apply the defaults
        if (defaultToCurrentLocation && currentLocationPermissionGranted) {
          // Defaults only fill missing sides. For example, a link with only destination parameters
          // and the flag true gives origin = current location, destination = the place, and the
          // trip search starts at once.
          if (originSuggestion == null) {
            originSuggestion = currentLocationSuggestion
          }
          if (destinationSuggestion == null) {
            destinationSuggestion = currentLocationSuggestion
          }
        }

        // Set UI view with proper info
        handleUserInput(OriginAdapterId, originSuggestion)
        // A null suggestion clears the field, so both fields show exactly what the link supplied.
        handleUserInput(DestinationAdapterId, destinationSuggestion)

        // Send search if both origin and destination available
        if (originSuggestion != null && destinationSuggestion != null) {
          // Either side may be the current location. A disabled GPS prompts the location settings
          // dialog, but the search below is not held back for the answer.
          checkCurrentLocationResolvable(originSuggestion)
          checkCurrentLocationResolvable(destinationSuggestion)

          // Both sides are set, so this goes straight to the same-place checks and the trip
          // search.
          startTripSearch()
        } else if (originSuggestion != null) {
          // Options present, user still has to decide
          presenter.target = TARGET_DESTINATION
          // Only one side came from the link; the other side becomes the presenter's target and
          // the selection is recorded as a pin-drop event.
          presenter.trackPinDropEvent(originSuggestion)
        } else if (destinationSuggestion != null) {
          // Options present, user still has to decide
          presenter.target = TARGET_ORIGIN
          presenter.trackPinDropEvent(destinationSuggestion)
        } // else -> User should start editing

      }
      // Handle the deep link only once
      requireNotNull(arguments).remove(DEEP_LINK_URI)
    }
  }

  /**
   * The exit event is tracked while the views still exist, before super tears them down.
   */
  override fun onDestroyView() {
    trackCancelAction()
    hideBottomNavigationView(false)
    super.onDestroyView()
  }

  /**
   * Pin-drop callback. When both fields hold suggestions it closes the map, starts the search,
   * tracks the field just filled and returns true. Otherwise it focuses the missing field and
   * returns false.
   */
  override fun onPlaceSelectionDone(): Boolean {
    return if (searchHeader.origin.containsSuggestion() &&
      searchHeader.destination.containsSuggestion()
    ) {
      // Pops the child back stack, where onSelectPinOnMap added the map entry.
      childFragmentManager.popBackStackImmediate()
      searchHeader.origin.hideKeyboard()
      startTripSearch()
      // The attached adapter tells which field the pin filled, and so which suggestion is tracked.
      val adapterId = getAdapterId()
      when (adapterId) {
        DestinationAdapterId -> presenter.trackPinDropEvent(searchHeader.destination.suggestion as Suggestion<Place>)
        OriginAdapterId -> presenter.trackPinDropEvent(searchHeader.origin.suggestion as Suggestion<Place>)
      }
      true
    } else {
      if (searchHeader.origin.containsSuggestion()) {
        searchHeader.destination.requestFocus()
      } else {
        searchHeader.origin.requestFocus()
      }
      false
    }
  }

  /**
   * The loading indicator shows on whichever field the attached adapter belongs to.
   */
  override fun pinPlaceLoading() {
    showPlacesLoading(true)
  }

  /**
   * The pin result goes into the field that matches the attached adapter. For any other id the
   * origin is focused and filled. Each field is cleared before the new suggestion is set.
   */
  override fun pinPlaceResult(place: Place) {
    when (getAdapterId()) {
      OriginAdapterId -> {
        searchHeader.origin.clear()
        setOrigin(searchHeader, PlaceSuggestion.create(place))
      }
      DestinationAdapterId -> {
        searchHeader.destination.clear()
        setDestination(searchHeader, PlaceSuggestion.create(place))
      }
      else -> {
        searchHeader.origin.requestFocus()
        searchHeader.origin.clear()
        setOrigin(searchHeader, PlaceSuggestion.create(place))
      }
    }
    showPlacesLoading(false)
  }

  /**
   * Swaps the list for the empty view with the same-place message; startTripSearch calls this for
   * equal or too-close places.
   */
  override fun showOriginDestinationSame() {
    emptyViewTitle.setText(R.string.search_empty_screen_same_origin_destination_title)
    emptyViewDescription.setText(R.string.search_empty_screen_same_origin_destination_description)

    showEmptyView()
  }

  /**
   * Shows progress inside the field of the attached adapter; any other adapter id shows nothing.
   */
  override fun showPlacesLoading(showLoading: Boolean) {
    if (getAdapterId() == DestinationAdapterId) {
      searchHeader.destination.showProgress(showLoading)
    } else if (getAdapterId() == OriginAdapterId) {
      searchHeader.origin.showProgress(showLoading)
    }
  }

  /**
   * Shown when no current location arrives in time for a trip search that depends on it.
   */
  override fun showNoLocationAvailable() {
    emptyViewTitle.setText(R.string.search_empty_screen_no_location_title)
    emptyViewDescription.setText(R.string.search_empty_screen_no_location_description)

    showEmptyView()
  }

  /**
   * Full-screen overlay, separate from the per-field progress in showPlacesLoading.
   */
  override fun showLoading(showLoading: Boolean) {
    progressOverlay.visibility = if (showLoading) View.VISIBLE else View.GONE
  }

  /**
   * Opens the connection results for the two places, with the header, the close button and the
   * header's own shared elements as shared elements.
   */
  override fun startConnectionMaster(originPlace: Place, destinationPlace: Place) {
    // When the keyboard was open the push waits 100 ms so the keyboard can finish hiding;
    // otherwise it runs right away.
    val keyboardWasVisible = searchHeader.hideKeyboard()

    handler.postDelayed({
      val transitionSet = TransitionSet()
      val transition = Slide(Gravity.BOTTOM).apply {
        addTarget(R.id.suggestionContent)
        setDuration(ANIMATION_DURATION)
        setInterpolator(LinearInterpolator())
      }
      transitionSet.addTransition(transition)
      // Set here so the suggestion content slides down as this screen leaves. This replaces the
      // exit transition set in newInstance.
      exitTransition = transitionSet

      // Provider id and camera location are only forwarded; they may be null.
      val connectionMasterData = ConnectionMasterData(originPlace, destinationPlace, activeProviderId, cameraLocation)
      val connectionMasterFragment = ConnectionMasterFragment.newInstance(connectionMasterData)
      fragmentNavigation().pushFragment(
        connectionMasterFragment,
        true, listOf<Pair<View, String>>(
          Pair(searchHeader, searchHeader.transitionName),
          Pair(closeAction, closeAction.transitionName)) +
          searchHeader.getSharedElementsList()
      )
    }, if (keyboardWasVisible) 100L else 0L)
  }

  /**
   * The current location becomes the origin; GPS is checked, and the search runs if a destination
   * is already set.
   */
  override fun onSelectMyLocation() {
    handleUserInput(OriginAdapterId, currentLocationSuggestion)
    checkCurrentLocationResolvable(currentLocationSuggestion)
    startTripSearch()
  }

  /**
   * Opens the pin map over the list. Both fields stop raising the keyboard on focus until
   * closePinSelectorFragment restores them. The back-stack entry lets popBackStackImmediate remove
   * the map.
   */
  override fun onSelectPinOnMap(adapterId: Int) {
    // The app bar expands without animation so the header stays in view above the map.
    appBarLayout.setExpanded(true, false)
    searchHeader.destination.hideKeyboard()
    searchHeader.origin.showSoftInputOnFocus = false
    searchHeader.destination.showSoftInputOnFocus = false
    val pinDropMapFragment = PinDropMapFragment()
    childFragmentManager.beginTransaction().apply {
      add(R.id.pinSelectionMapContainer, pinDropMapFragment, PIN_LOCATION_MAP_FRAGMENT)
      addToBackStack(PIN_LOCATION_MAP_FRAGMENT)
      commit()
    }
  }

  override fun showNoSuggestions() {
    emptyViewTitle.setText(R.string.search_empty_screen_no_suggestions_title)
    emptyViewDescription.setText(R.string.search_empty_screen_no_suggestions_description)

    showEmptyView()
  }

  /**
   * The list and the empty view are shown one at a time; setSuggestionsVisible does the reverse.
   */
  fun showEmptyView() {
    suggestionRecyclerView.visibility = View.GONE
    emptyView.visibility = View.VISIBLE
  }

  /**
   * Fills the origin with the current location at most once, and only when it is empty, holds no
   * suggestion and was never set. For example, once the user picks a place or the arguments set
   * one, originInitialized blocks this.
   */
  override fun setCurrentPositionAvailable() {
    if (!searchHeader.origin.containsSuggestion() && !originInitialized && searchHeader.origin.isEmpty()) {
      originInitialized = true
      setOrigin(searchHeader, currentLocationSuggestion)
      searchHeader.destination.requestFocus()
    }
  }

  /**
   * Puts the presenter's list into the adapter of the field in focus. searchResults false marks a
   * local list, which also gets shortcut rows at the top; the second setItems argument records
   * that, and the swap logic reads it.
   */
  override fun showSuggestions(
    list: MutableList<PlacesAdapterViewModel>,
    searchResults: Boolean,
    showSearchProvider: Boolean
  ) {
    when (getAdapterId()) {
      OriginAdapterId -> {
        if (!searchResults) {
          // Keep the current location on top of the list
          list.add(0, CurrentLocationItem(currentLocationSuggestion))
          // Offer picking a location on the map
          list.add(1, SetOnMapItem(SetOnMapSuggestion(presenter.pinOnMapString)))
        }
        originAdapter.setItems(list, !searchResults)
      }
      else -> {
        if (!searchResults) {
          // Offer picking a location on the map
          list.add(0, SetOnMapItem(SetOnMapSuggestion(presenter.pinOnMapString)))
        }
        destinationAdapter.setItems(list, !searchResults)
      }
    }
    // The provider row appears only for search results when the presenter asks for it.
    searchProviderLayer.visibility = if (!searchResults || !showSearchProvider) View.GONE else View.VISIBLE
    setSuggestionsVisible()
  }

  fun setSuggestionsVisible() {
    suggestionRecyclerView.visibility = View.VISIBLE
    emptyView.visibility = View.GONE
  }

  /**
   * Three cases. If opened from the connection results, it reopens them with both places, or
   * returns false when one is missing. If the keyboard was showing, it pops after 100 ms and
   * returns the result of posting. Otherwise it pops at once and returns that result.
   */
  override fun onBackPressed(): Boolean {
    return when {
      SOURCE_CONNECTION_MASTER == source -> {
        // Opened from the connection results, go directly back to them
        if (originPlace != null && destinationPlace != null) {
          startConnectionMaster(originPlace!!, destinationPlace!!)
          true
        } else {
          false
        }
      }
      searchHeader.hideKeyboard() -> {
        // keyboard was showing, we need to wait for it to hide
        handler.postDelayed({
          fragmentNavigation().popCurrentFragment(0, 0)
        }, 100)
      }
      else -> // Keyboard was already hidden
        fragmentNavigation().popCurrentFragment(0, 0)
    }
  }

  /**
   * Looks for the navigation host in order: context, activity, parent fragment. It throws when
   * none of them implements FragmentNavigation.
   */
  private fun fragmentNavigation(): FragmentNavigation = when {
    context is FragmentNavigation -> context as FragmentNavigation
    activity is FragmentNavigation -> activity as FragmentNavigation
    parentFragment is FragmentNavigation -> parentFragment as FragmentNavigation
    else -> throw IllegalStateException(
      "The Activity or the ParentFragment using this fragment must implement the " +
        "${FragmentNavigation::class.java.simpleName} interface"
    )
  }

  /**
   * Expects a PlacesAdapter to be attached; in this class the attached adapter is always
   * originAdapter or destinationAdapter.
   */
  private fun getAdapterId(): Int {
    return (suggestionRecyclerView.adapter as PlacesAdapter).adapterId
  }

  /**
   * Makes a field's adapter the visible one and points the presenter at that field. Local
   * suggestions load only when the field is empty; typed text is left to the text streams.
   */
  internal fun setupSuggestions(adapter: PlacesAdapter, target: String, inputField: SuggestionEditText) {
    suggestionRecyclerView.adapter = adapter
    setSuggestionsVisible()
    presenter.target = target
    if (inputField.isEmpty()) {
      presenter.loadLocalSuggestions()
    }
  }

  /**
   * Tracks the exit event, then empties the adapter only when the field held typed text and not a
   * suggestion. It then clears the field and reloads local suggestions.
   */
  internal fun setupClearBehaviour(inputField: SuggestionEditText, adapter: PlacesAdapter) {
    trackCancelAction()
    if (!inputField.containsSuggestion()) {
      adapter.items.clear()
      adapter.notifyDataSetChanged()
    }
    inputField.clear()
    presenter.loadLocalSuggestions()
  }

  /**
   * Runs on every focus change, but acts only when the field gains focus while it shows the
   * current location. The field is emptied so the user can type, and local suggestions load.
   */
  internal fun clearIfCurrentLocationIsSet(target: String, hasFocus: Boolean) {
    val inputField = if (target == TARGET_ORIGIN) searchHeader.origin else searchHeader.destination
    val adapter = if (target == TARGET_ORIGIN) originAdapter else destinationAdapter
    if (hasFocus && inputField.isCurrentLocation()) {
      // Detach the clear listener so clearing the field is not treated as a user action
      inputField.clearTextListener = null
      inputField.clear()
      presenter.loadLocalSuggestions()
      // Attaches a ClearIfCurrentLocationIsSetListener for this field and adapter, in place of the
      // listener set in onViewCreated.
      inputField.clearTextListener = ClearIfCurrentLocationIsSetListener(this, inputField, adapter)
    }
  }

  /**
   * Acts only when the map container has a child. The rest runs only while the fragment is
   * visible: it restores keyboard-on-focus, stops field progress and reopens the keyboard for the
   * focused field.
   */
  internal fun closePinSelectorFragment() {
    if (pinSelectionMapContainer.childCount > 0) {
      childFragmentManager.popBackStackImmediate()
      if (isVisible) {
        appBarLayout.setExpanded(true)
        searchHeader.origin.showSoftInputOnFocus = true
        searchHeader.destination.showSoftInputOnFocus = true
        showPlacesLoading(false)
        if (searchHeader.origin.hasFocus()) {
          requestFocusAndShowKeyboard(searchHeader.origin)
        } else if (searchHeader.destination.hasFocus()) {
          requestFocusAndShowKeyboard(searchHeader.destination)
        }
      }
    }
  }

  /**
   * Focuses the field and opens the keyboard 50 ms later, but only if the fragment is still
   * visible then.
   */
  private fun requestFocusAndShowKeyboard(inputField: SuggestionEditText) {
    inputField.requestFocus()
    // Show the keyboard only after the focus request has been applied
    inputField.postDelayed({
      if (isVisible) {
        inputField.showKeyboard()
      }
    }, 50)
  }

  /**
   * Keeps the fragment and the presenter in step, and ignores empty ids so an earlier value
   * survives.
   */
  private fun setActiveProviderId(activeProviderIdValue: String) {
    if (activeProviderIdValue.isNotEmpty()) {
      this.activeProviderId = activeProviderIdValue
      presenter.activeProviderId = activeProviderIdValue
    }
  }

  /**
   * Hiding slides the activity's bottomNavigation view down by its own height and sets it to GONE
   * at the end. Showing sets it to VISIBLE first, then slides it back to 0. Nothing happens
   * without an activity.
   */
  private fun hideBottomNavigationView(hide: Boolean) {
    activity?.let {
      val bottomNavigationBar = it.findViewById<ThemeBottomNavigation>(R.id.bottomNavigation)

      bottomNavigationBar.animate()
        .translationY(if (hide) bottomNavigationBar.height.toFloat() else 0f)
        .setDuration(ANIMATION_DURATION)
        .withStartAction {
          if (!hide) {
            bottomNavigationBar.visibility = View.VISIBLE
          }
        }
        .withEndAction {
          if (hide) {
            bottomNavigationBar.visibility = View.GONE
          }
        }
    }
  }

  /**
   * Builds the add-favorite dialog. Home and work are offered only while unset; the plain favorite
   * is always offered. items and favoriteTypes are filled in the same order, so a clicked position
   * maps to its type. For example, with home set: items [Work, Favorite], and position 1 gives
   * Favorite.
   */
  override fun onClickOptions(adapterId: Int, suggestion: Suggestion<out Place>, adapterPosition: Int) {
    if (context == null) {
      return
    }

    val items = arrayListOf<DialogListItem>()
    val favoriteTypes = arrayListOf<ProviderType>()

    if (!presenter.isHomeSet) {
      items.add(DialogListItem(getString(R.string.user_favorite_home), R.drawable.user_ic_home))
      favoriteTypes.add(ProviderType.Home)
    }

    if (!presenter.isWorkSet) {
      items.add(DialogListItem(getString(R.string.user_favorite_work), R.drawable.user_ic_work))
      favoriteTypes.add(ProviderType.Work)
    }

    items.add(DialogListItem(getString(R.string.user_favorite), R.drawable.user_ic_favorite))
    favoriteTypes.add(ProviderType.Favorite)

    // The type here is a placeholder; onItemClick copies the request with the chosen type. A
    // missing description becomes an empty string.
    val favoriteRequest = FavoriteRequest(
      ProviderType.Favorite,
      suggestion.content.id,
      suggestion.content.name,
      suggestion.content.description ?: "",
      com.cynenix.user.models.Location(suggestion.content.location.latitude, suggestion.content.location.longitude)
    )

    // The request and the type list travel with the dialog and come back as args in onItemClick.
    val optionalData = Bundle(2).apply {
      putSerializable(EXTRA_FAVORITE_REQUEST, favoriteRequest)
      putSerializable(EXTRA_FAVORITE_TYPES, favoriteTypes)
    }

    // The builder's arguments are copied onto a new dialog. The tag chosen at show time is what
    // onItemClick uses to pick the branch.
    val builder = ListDialogFragment.create(context!!)
    builder.arguments.putCharSequence("title", builder.context.getText(R.string.search_favorite_alert_create_title))
    builder.items(items)
    builder.arguments.putBundle("optionalData", optionalData)
    ListDialogFragment().apply { arguments = builder.arguments }
      .show(childFragmentManager, SET_FAVORITE_DIALOG_TAG)
  }

  /**
   * Options for an existing favorite. The only item, delete, carries the favorite id.
   */
  override fun onClickOptions(adapterId: Int, favorite: Favorite, adapterPosition: Int) {
    if (context == null) {
      return
    }

    val items = arrayListOf<DialogListItem>()

    items.add(DialogListItem(getString(R.string.search_favorite_alert_options_delete), R.drawable.searchui_ic_trashcan))

    val optionalData = Bundle(1).apply {
      putString(EXTRA_FAVORITE_ID, favorite.id)
    }

    val builder = ListDialogFragment.create(context!!)
    builder.arguments.putCharSequence("title", builder.context.getText(R.string.search_favorite_alert_options_title))
    builder.items(items)
    builder.arguments.putBundle("optionalData", optionalData)
    ListDialogFragment().apply { arguments = builder.arguments }
      .show(childFragmentManager, UNSET_FAVORITE_DIALOG_TAG)
  }

  /**
   * Dialog callback. The dialog tag picks create or delete. The work is subscribed on the
   * presenter's io scheduler, results are observed on its main scheduler, and the subscription
   * goes to the presenter's lifecycle observer.
   */
  override fun onItemClick(dialog: DialogFragment, view: View, position: Int, args: Bundle?) {
    when (dialog.tag) {
      SET_FAVORITE_DIALOG_TAG -> {
        // position indexes favoriteTypes, which was built in the same order as the dialog items.
        val favoriteTypes = args?.getSerializable(EXTRA_FAVORITE_TYPES) as ArrayList<ProviderType>
        val favoriteRequest = args.getSerializable(EXTRA_FAVORITE_REQUEST) as FavoriteRequest

        // Positional copy: only the first field changes, to the chosen type.
        val favoriteRequestCopy = favoriteRequest.copy(
          favoriteTypes[position],
          favoriteRequest.placeId,
          favoriteRequest.name,
          favoriteRequest.description,
          favoriteRequest.location
        )
        presenter.view?.showLoading(true)
        presenter.lifecycleObserver.enqueue(
          4,
          presenter.userSdk.get().createFavorite(favoriteRequestCopy)
            .subscribeOn(presenter.ioScheduler)
            .observeOn(presenter.mainScheduler)
            .subscribe({ favorite ->
              presenter.view?.showLoading(false)
              // Success adds a launcher shortcut when the type supports one, then shows a
              // snackbar.
              presenter.view?.favoriteCreated(favorite)
            }, {
              presenter.view?.showLoading(false)
              presenter.view?.favoriteCreateError()
            })
        )
      }
      UNSET_FAVORITE_DIALOG_TAG -> {
        // The delete dialog always carries the id, so a missing id throws here.
        val favoriteId = requireNotNull(args?.getString(EXTRA_FAVORITE_ID))
        presenter.view?.showLoading(true)
        presenter.lifecycleObserver.enqueue(
          4,
          presenter.userSdk.get().deleteFavorite(favoriteId)
            .subscribeOn(presenter.ioScheduler)
            .observeOn(presenter.mainScheduler)
            .subscribe({
              presenter.view?.showLoading(false)
              presenter.view?.favoriteDeleted(favoriteId)
            }, {
              presenter.view?.showLoading(false)
              presenter.view?.favoriteDeleteError()
            })
        )
      }
    }
  }

  /**
   * Selection from either list. It fills the field, records one selection event per tracking
   * session, stores the suggestion as recent and tries the trip search.
   */
  override fun onSelectSuggestion(
    adapterId: Int,
    suggestion: Suggestion<out Place>,
    adapterPosition: Int,
    correlationId: String?
  ) {
    // Holds the text the user had typed before the selection replaced it.
    val inputtedText = handleUserInput(adapterId, suggestion)

    // The flag is reset here and in trackCancelAction, so each tracking session records either one
    // select or one exit event.
    if (presenter.trackingStarted) {
      presenter.trackingStarted = false
      val event = EventTracking.createEvent("Places search select")
      event.withOptional("Identifier", presenter.advertisementId)
      event.with("Target", presenter.target)
      event.with("Timestamp", presenter.clock.get().time().toString())
      event.map["Text"] = inputtedText
      event.with("Selected", suggestion.id())
      event.with("Rank", adapterPosition.toString())
      // The presenter's last location is stored as text, including when it is null.
      event.map["Focus"] = presenter.lastLocation.toString()
      event.with("MSP", presenter.activeProviderId)
      event.withOptional("CorrelationId", correlationId)
      event.track()
    }

    // The current location is not stored as a recent suggestion
    if (CURRENT_LOCATION_ID != suggestion.id()) {
      presenter.lifecycleObserver.enqueue(
        4,
        presenter.suggestionStorage.store(suggestion)
          .subscribe({ }, { Timber.e(it) })
      )
    }

    // Goes ahead only if the other field also holds a suggestion; otherwise handleUserInput has
    // already focused the missing one.
    startTripSearch()
  }

  /**
   * Turns a favorite into a Place, carrying its provider type as text. Unlike onSelectSuggestion,
   * it records no tracking event and stores no recent suggestion.
   */
  override fun onSelectFavorite(adapterId: Int, favorite: Favorite, adapterPosition: Int) {
    val place = Place(
      favorite.provider,
      favorite.id,
      favorite.description,
      favorite.name,
      Location(
        favorite.location.latitude,
        favorite.location.longitude
      ),
      favorite.providerType.toString()
    )

    val suggestion = PlaceSuggestion.create(place)

    handleUserInput(adapterId, suggestion)

    startTripSearch()
  }

  /**
   * Captures the field's current text, sets the suggestion, then focuses the other field if it is
   * still missing. The captured text is returned. Choosing the origin also sets originInitialized.
   * Any adapter id other than OriginAdapterId targets the destination.
   */
  private fun handleUserInput(adapterId: Int, suggestion: Suggestion<out Place>?): String {
    val originInputValue: String
    when (adapterId) {
      OriginAdapterId -> {
        originInputValue = searchHeader.origin.textOrEmptyString
        originInitialized = true
        setOrigin(searchHeader, suggestion)
        if (!searchHeader.destination.containsSuggestion()) {
          searchHeader.destination.requestFocus()
        }
      }
      else -> {
        originInputValue = searchHeader.destination.textOrEmptyString
        setDestination(searchHeader, suggestion)
        if (!searchHeader.origin.containsSuggestion()) {
          searchHeader.origin.requestFocus()
        }
      }
    }
    return originInputValue
  }

  /**
   * Fills the origin field with [suggestion], or clears it. The suggestion goes in before its text,
   * so the text change is not taken for typing.
   */
  private fun setOrigin(header: ThemeSearchHeader, suggestion: Suggestion<out Place>?) =
    setSuggestion(header.origin, suggestion)

  /**
   * Destination counterpart of setOrigin.
   */
  private fun setDestination(header: ThemeSearchHeader, suggestion: Suggestion<out Place>?) =
    setSuggestion(header.destination, suggestion)

  /**
   * A null suggestion clears the field. Otherwise the suggestion is set before its title, so the
   * text-stream filters see containsSuggestion already true.
   */
  private fun setSuggestion(inputField: SuggestionEditText, suggestion: Suggestion<out Place>?) {
    if (suggestion == null) {
      inputField.clear()
    } else {
      inputField.suggestion = suggestion
      inputField.setText(suggestion.title)
    }
  }

  /**
   * Needs both fields filled, otherwise does nothing. Without the current location, places are
   * compared by content; with it, by id. So current to current counts as the same place, while
   * current to a place goes on. Places that are equal or too close show the same-place message.
   */
  private fun startTripSearch() {
    if (searchHeader.origin.containsSuggestion() && searchHeader.destination.containsSuggestion()) {
      suggestionRecyclerView.hideKeyboard()
      val origin = searchHeader.origin.suggestion as Suggestion<out Place>
      val destination = searchHeader.destination.suggestion as Suggestion<out Place>

      val usesCurrentLocation = CURRENT_LOCATION_ID == origin.id() || CURRENT_LOCATION_ID == destination.id()
      val isSamePlace = if (!usesCurrentLocation) {
        origin.content == destination.content
      } else {
        origin.id() == destination.id()
      }

      if (isSamePlace) {
        presenter.view?.showOriginDestinationSame()
      } else {
        presenter.view?.showLoading(true)
        if (!usesCurrentLocation) {
          if (presenter.areLocationTooClose(origin.content, destination.content)) {
            presenter.view?.showLoading(false)
            presenter.view?.showOriginDestinationSame()
          } else {
            presenter.startTripSearch(origin.content, destination.content)
          }
        } else {
          // Wait for the current location before starting the search
          presenter.lifecycleObserver.enqueue(
            4,
            presenter.locationSubject.take(1)
              .timeout(10, TimeUnit.SECONDS, presenter.computationScheduler)
              .observeOn(presenter.mainScheduler)
              .map(WaitForLocationMapper(presenter, origin, destination))
              .doOnNext { places ->
                if (presenter.areLocationTooClose(places.first, places.second)) {
                  presenter.view?.showLoading(false)
                  presenter.view?.showOriginDestinationSame()
                }
              }
              .filter { places -> !presenter.areLocationTooClose(places.first, places.second) }
              .subscribe({ places ->
                presenter.startTripSearch(places.first, places.second)
              }, {
                presenter.view?.showLoading(false)
                presenter.view?.showNoLocationAvailable()
              })
          )
        }
      }
    }
  }

  /**
   * Field texts are read first, then an exit event is sent only while a tracking session is open,
   * and the session is closed.
   */
  private fun trackCancelAction() {
    val originInputValue = searchHeader.origin.textOrEmptyString
    val destinationInputValue = searchHeader.destination.textOrEmptyString
    if (presenter.trackingStarted) {
      presenter.trackingStarted = false
      val event = EventTracking.createEvent("Places search exit")
      event.withOptional("Identifier", presenter.advertisementId)
      event.with("Timestamp", presenter.clock.get().time().toString())
      event.map["Text origin"] = originInputValue
      event.map["Text destination"] = destinationInputValue
      event.map["Focus"] = presenter.lastLocation.toString()
      event.with("MSP", presenter.activeProviderId)
      event.track()
    }
  }

  /**
   * Acts only for the current-location suggestion while GPS is off. It checks high-accuracy
   * settings and, when the failure can be resolved, starts the system dialog with
   * PermissionHandler.REQUEST_CHECK_SETTINGS. The client disconnects when the check completes.
   */
  private fun checkCurrentLocationResolvable(suggestion: Suggestion<out Place>) {
    val locationManager = requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
    val gpsEnabled: Boolean
    val googleApiClient: GoogleApiClient?

    if (CURRENT_LOCATION_ID == suggestion.id()) {
      // Check for the gps settings:
      gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)

      // When GPS is disabled, ask to enable the location settings.
      if (!gpsEnabled) {
        googleApiClient = GoogleApiClient.Builder(requireContext())
          .addApi(LocationServices.API)
          .build()

        googleApiClient.connect()

        val settingsRequest = LocationSettingsRequest.Builder()
          .addLocationRequest(LocationRequest().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(1000)).build()

        val result = LocationServices.getSettingsClient(requireContext()).checkLocationSettings(settingsRequest)

        result.addOnCompleteListener(
          TaskExecutors.MAIN_THREAD, OnCompleteListener { googleApiClient.disconnect() }
        )

        result.addOnFailureListener(
          TaskExecutors.MAIN_THREAD, OnFailureListener {
            if (it is ResolvableApiException) {
              try {
                it.startResolutionForResult(activity, PermissionHandler.REQUEST_CHECK_SETTINGS)
              } catch (e: IntentSender.SendIntentException) { /* Do Nothing */ }
            }
          }
        )
      }
    }
  }

  /**
   * Adds a shortcut only for provider types that support one. Its link sets
   * DEEP_LINK_DEFAULT_TO_CURRENT_LOCATION to true and carries the destination parameters that
   * buildDestinationPlace reads, so opening it can fill the origin with the current location and
   * start a search.
   */
  override fun createFavoriteShortcut(favorite: Favorite) {
    val providerType = favorite.providerType
    if (providerType.supportsShortcut) {
      val deeplinkUri = deeplinkModule.buildUri(
        PATH_SEARCH_PLACE,
        Pair(DEEP_LINK_DEFAULT_TO_CURRENT_LOCATION, true.toString()),
        Pair(DEEP_LINK_DEST_PROVIDER_ID, favorite.provider),
        Pair(DEEP_LINK_DEST_PROVIDER_TYPE, favorite.providerType.toString()),
        Pair(DEEP_LINK_DEST_ID, favorite.id),
        Pair(DEEP_LINK_DEST_DESCRIPTION, favorite.description),
        Pair(DEEP_LINK_DEST_NAME, favorite.name),
        Pair(DEEP_LINK_DEST_LATITUDE, favorite.location.latitude.toString()),
        Pair(DEEP_LINK_DEST_LONGITUDE, favorite.location.longitude.toString())
      )

      // The type's label serves as both the short and the long shortcut label.
      val destCompressed = getString(providerType.shortcutStringId)
      val shortcut = Shortcut("favorite-" + favorite.id, destCompressed,
        destCompressed, providerType.shortcutIconId, deeplinkUri)
      shortcuts.addShortcut(shortcut)
    }
  }

  override fun favoriteCreated(favorite: Favorite) {
    createFavoriteShortcut(favorite)
    Snackbar.make(requireView(), R.string.search_favorite_success_create, Snackbar.LENGTH_LONG).show()
  }

  override fun favoriteDeleted(favoriteId: String) {
    // Uses the same id format as createFavoriteShortcut; the removal runs even if no shortcut was
    // created.
    shortcuts.removeShortcut("favorite-$favoriteId")
    Snackbar.make(requireView(), R.string.search_favorite_success_delete, Snackbar.LENGTH_LONG).show()
  }

  override fun favoriteCreateError() {
    Snackbar.make(requireView(), R.string.search_favorite_error_create, Snackbar.LENGTH_LONG).show()
  }

  override fun favoriteDeleteError() {
    Snackbar.make(requireView(), R.string.search_favorite_error_delete, Snackbar.LENGTH_LONG).show()
  }

  private fun buildPlaceFromUri(placeType: Int, deepLinkUri: Uri): Place? {
    return try {
      when (placeType) {
        OriginAdapterId -> buildOriginPlace(deepLinkUri)
        DestinationAdapterId -> buildDestinationPlace(deepLinkUri)
        else -> throw IllegalArgumentException("Unsupported place type $placeType")
      }
    } catch (e: IllegalArgumentException) {
      Timber.e(e, "Starting search without $placeType parameter.")
      null
    }
  }

  /**
   * Description is optional; provider, id, name, both coordinates and provider type are required.
   */
  private fun buildDestinationPlace(deepLinkUri: Uri): Place {
    val providerId = requireNotNull(deepLinkUri.getQueryParameter(DEEP_LINK_DEST_PROVIDER_ID))
    val placeId = requireNotNull(deepLinkUri.getQueryParameter(DEEP_LINK_DEST_ID))
    val description = deepLinkUri.getQueryParameter(DEEP_LINK_DEST_DESCRIPTION)
    val name = requireNotNull(deepLinkUri.getQueryParameter(DEEP_LINK_DEST_NAME))
    val latitude = requireNotNull(deepLinkUri.getQueryParameter(DEEP_LINK_DEST_LATITUDE)).toDouble()
    val longitude = requireNotNull(deepLinkUri.getQueryParameter(DEEP_LINK_DEST_LONGITUDE)).toDouble()
    val location = Location(latitude, longitude)
    val providerType = requireNotNull(deepLinkUri.getQueryParameter(DEEP_LINK_DEST_PROVIDER_TYPE))
    return Place(providerId, placeId, description, name, location, providerType)
  }

  /**
   * Same rules as buildDestinationPlace, with the origin-prefixed keys.
   */
  private fun buildOriginPlace(deepLinkUri: Uri): Place {
    val providerId = requireNotNull(deepLinkUri.getQueryParameter(DEEP_LINK_ORIGIN_PROVIDER_ID))
    val placeId = requireNotNull(deepLinkUri.getQueryParameter(DEEP_LINK_ORIGIN_ID))
    val description = deepLinkUri.getQueryParameter(DEEP_LINK_ORIGIN_DESCRIPTION)
    val name = requireNotNull(deepLinkUri.getQueryParameter(DEEP_LINK_ORIGIN_NAME))
    val latitude = requireNotNull(deepLinkUri.getQueryParameter(DEEP_LINK_ORIGIN_LATITUDE)).toDouble()
    val longitude = requireNotNull(deepLinkUri.getQueryParameter(DEEP_LINK_ORIGIN_LONGITUDE)).toDouble()
    val location = Location(latitude, longitude)
    val providerType = requireNotNull(deepLinkUri.getQueryParameter(DEEP_LINK_ORIGIN_PROVIDER_TYPE))
    return Place(providerId, placeId, description, name, location, providerType)
  }

  companion object {
    private const val ANIMATION_DURATION = 500L
    /**
     * These ids also serve as the place type in buildPlaceFromUri and the adapter id in callbacks.
     */
    private const val OriginAdapterId = 0
    private const val DestinationAdapterId = 1
    private const val SET_FAVORITE_DIALOG_TAG = "SET_FAVORITE_DIALOG_TAG"
    private const val UNSET_FAVORITE_DIALOG_TAG = "UNSET_FAVORITE_DIALOG_TAG"
    private const val SOURCE_CONNECTION_MASTER = "connectionMaster"

    private const val SOURCE_EXTRA = "source"
    private const val ACTIVE_PROVIDER_ID = "ACTIVE_PROVIDER_ID"
    private const val CAMERA_POSITION = "CAMERA_POSITION"
    private const val ORIGIN_PLACE = "com.cynenix.msp.ORIGIN_PLACE"
    private const val DESTINATION_PLACE = "com.cynenix.msp.DESTINATION_PLACE"
    private const val DEEP_LINK_URI = "com.cynenix.msp.DEEP_LINK_URI_STRING"

    private const val PATH_SEARCH_PLACE = "places_search"
    private const val DEEP_LINK_DEFAULT_TO_CURRENT_LOCATION = "DEEP_LINK_DEFAULT_TO_CURRENT_LOCATION"
    private const val DEEP_LINK_ACTIVE_PROVIDER_ID = "DEEP_LINK_ACTIVE_PROVIDER_ID"

    private const val DEEP_LINK_DEST_PROVIDER_ID = "DEEP_LINK_DEST_PROVIDER_ID"
    private const val DEEP_LINK_DEST_PROVIDER_TYPE = "DEEP_LINK_DEST_PROVIDER_TYPE"
    private const val DEEP_LINK_DEST_ID = "destination_id"
    private const val DEEP_LINK_DEST_DESCRIPTION = "DEEP_LINK_DEST_DESCRIPTION"
    private const val DEEP_LINK_DEST_NAME = "destination_name"
    private const val DEEP_LINK_DEST_LATITUDE = "DEEP_LINK_DEST_LATITUDE"
    private const val DEEP_LINK_DEST_LONGITUDE = "DEEP_LINK_DEST_LONGITUDE"

    private const val DEEP_LINK_ORIGIN_PROVIDER_ID = "DEEP_LINK_ORIGIN_PROVIDER_ID"
    private const val DEEP_LINK_ORIGIN_PROVIDER_TYPE = "DEEP_LINK_ORIGIN_PROVIDER_TYPE"
    private const val DEEP_LINK_ORIGIN_ID = "origin_id"
    private const val DEEP_LINK_ORIGIN_DESCRIPTION = "DEEP_LINK_ORIGIN_DESCRIPTION"
    private const val DEEP_LINK_ORIGIN_NAME = "origin_name"
    private const val DEEP_LINK_ORIGIN_LATITUDE = "DEEP_LINK_ORIGIN_LATITUDE"
    private const val DEEP_LINK_ORIGIN_LONGITUDE = "DEEP_LINK_ORIGIN_LONGITUDE"

    private const val PIN_LOCATION_MAP_FRAGMENT = "PIN_LOCATION_MAP_FRAGMENT"
    private const val EXTRA_FAVORITE_REQUEST = "EXTRA_FAVORITE_REQUEST"
    private const val EXTRA_FAVORITE_TYPES = "EXTRA_FAVORITE_TYPES"
    private const val EXTRA_FAVORITE_ID = "EXTRA_FAVORITE_ID"
    /**
     * Shared by the current-location suggestion and by places in arguments; a place with this id
     * maps to the shared suggestion, and it is never stored as a recent suggestion.
     */
    private const val CURRENT_LOCATION_ID = "current-location-id"
    private const val TARGET_ORIGIN = "origin"
    private const val TARGET_DESTINATION = "destination"

    /**
     * Null values are stored in the bundle as well, and onCreate reads each of them as absent. The
     * source also picks the transitions: "main" slides the header from the top and the content
     * from the bottom; any other source slides the content and morphs the header as a shared
     * element.
     */
    fun newInstance(
      source: String,
      activeProviderId: String? = null,
      cameraLocation: Location? = null,
      origin: Place? = null,
      destination: Place? = null,
      deepLinkUri: String? = null
    ): SearchFragment =
      SearchFragment().apply {
        // Named alias, because inside the listener object below, this refers to the listener and
        // not the fragment.
        val fragment = this
        arguments = bundleOf(
          SOURCE_EXTRA to source,
          ACTIVE_PROVIDER_ID to activeProviderId,
          CAMERA_POSITION to cameraLocation,
          ORIGIN_PLACE to origin,
          DESTINATION_PLACE to destination,
          DEEP_LINK_URI to deepLinkUri
        )

        val placesTransition = Slide(Gravity.BOTTOM).apply {
          addTarget(R.id.suggestionContent)
          setDuration(ANIMATION_DURATION)
          setInterpolator(LinearInterpolator())
        }
        when (source) {
          "main" -> {
            val transitionSet = TransitionSet().apply {
              val slide = Slide(Gravity.TOP).apply {
                addTarget(R.id.appBarLayout)
                setDuration(ANIMATION_DURATION)
                setInterpolator(PathInterpolator(0.4F, 0f, 0f, 1.11f))
              }
              addTransition(slide)
              addTransition(placesTransition)
            }
            // A clone, so the keyboard listener runs only on enter and not on exit.
            val enterTransition = transitionSet.clone().apply {
              addListener(object : TransitionListenerAdapter() {
                override fun onTransitionEnd(transition: Transition) {
                  // Runs once the enter animation ends, so the keyboard opens for whichever field
                  // already has focus. A screen that a link's trip search replaced at once has no
                  // view left by then.
                  if (fragment.view == null) return
                  if (fragment.searchHeader.origin.hasFocus()) {
                    fragment.requestFocusAndShowKeyboard(fragment.searchHeader.origin)
                  } else if (fragment.searchHeader.destination.hasFocus()) {
                    fragment.requestFocusAndShowKeyboard(fragment.searchHeader.destination)
                  }
                }
              })
            }
            fragment.enterTransition = enterTransition
            fragment.exitTransition = transitionSet
          }
          else -> {
            fragment.enterTransition = placesTransition
            fragment.exitTransition = placesTransition

            // Shared-element morph for the header: bounds, clip and transform changes, fades, card
            // color and text size, aimed at views by transition name.
            val movements = TransitionSet().apply {
              setDuration(ANIMATION_DURATION)
              addTransition(ChangeBounds())
              addTransition(ChangeClipBounds())
              addTransition(ChangeTransform())

              val fadeIn = Fade().apply {
                addTarget("continuationCircle")
                addTarget("collapsedBackground")
              }
              addTransition(fadeIn)

              val colorChange = ThemeChangeCardColor().apply {
                addTarget("originSearchParent")
                addTarget("destinationSearchParent")
                addTarget("collapsedBackground")
              }
              addTransition(colorChange)

              val textResize = ThemeTextResize().apply {
                addTarget("originSearch")
                addTarget("destinationSearch")
              }
              addTransition(textResize)
            }
            fragment.sharedElementEnterTransition = movements
          }
        }
      }
  }
}
