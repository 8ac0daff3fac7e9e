/*
 * Lists the view calls that show the provider tabs, switch between bottom-sheet and fullscreen
 * display, and update each tab's search summary.
 */
package com.cynenix.mobility.screens.connection

import com.cynenix.mvp.MVPView
import com.cynenix.search.trip.TripSearchable
import com.cynenix.theme.bottomsheet.ThemeBottomSheetViewBehavior

interface ConnectionMasterView : MVPView {

  fun setActiveMsp(position: Int)

  fun showBottomsheet(searchable: TripSearchable, state: ThemeBottomSheetViewBehavior.State)

  fun showFullscreen(searchable: TripSearchable)

  fun showTabBar(mspSdk: List<TripSearchable>)

  fun updateMspTabState(providerId: String, state: MspTabState)

  /**
   * The presenter only builds Full when both duration and price are non-blank.
   */
  sealed class MspTabState {

    object Loading : MspTabState()

    data class Full(
        val duration: String,
        val price: String
    ) : MspTabState()

    data class DurationOnly(val duration: String) : MspTabState()

    object NoData : MspTabState()
  }
}
