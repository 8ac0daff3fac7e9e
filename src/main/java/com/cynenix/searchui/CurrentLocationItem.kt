/*
 * Action-row model wrapping a current-location suggestion for the places list.
 */
package com.cynenix.searchui

import com.cynenix.search.suggestions.CurrentLocationSuggestion

data class CurrentLocationItem(
  val suggestion: CurrentLocationSuggestion
) : PlacesAdapterViewModel()
