package com.cynenix.search.trip

import android.graphics.drawable.Drawable

import androidx.fragment.app.Fragment

import com.cynenix.search.Searchable
import com.cynenix.search.map.MapProvider
import com.cynenix.search.model.Place
import com.cynenix.theme.bottomsheet.ThemeBottomSheetViewBehavior

import io.reactivex.Observable

interface TripSearchable: Searchable {
  fun icon(): Drawable
  /**
   * The bottom sheet's states for the search content, or null to show it full screen.
   */
  fun bottomSheetState(): Observable<ThemeBottomSheetViewBehavior.State>?
  fun searchContent(): Fragment
  /**
   * Results arrive as TripSearchResult values, so callers must handle Loading, Success and Failure
   * for each origin and destination.
   */
  fun startTripSearch(origin: Place, destination: Place): Observable<TripSearchResult>
  fun onAttach(mapProvider: MapProvider)
  fun onDetach(mapProvider: MapProvider)
}
