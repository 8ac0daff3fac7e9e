/*
 * Lists the fixed screen states the presenter switches between: loading, error, selected and
 * not-selected, where the preselected variants take an agency's logo URL, name and area text, plus
 * a bottom-sheet picker and the purchase-button toggle.
 */
package com.cynenix.publictransport.screens.agency

import com.cynenix.mvp.MVPView
import com.cynenix.publictransport.models.agency.Agency
import com.cynenix.theme.widget.ThemeMultiLineListItem

@Suppress("TooManyFunctions") // this is just for pre-defined view states
interface DirectPurchaseView : MVPView {
    fun agencyLoadError(): ThemeMultiLineListItem
    fun agencyLoadErrorWithPreselectedAgency(agencyIconUrl: String, agencyName: String, agencyAreaName: String): ThemeMultiLineListItem
    fun agencyLoadingState(): ThemeMultiLineListItem
    fun agencyLoadingWithPreselectedTariff(agencyIconUrl: String, agencyName: String, agencyAreaName: String): ThemeMultiLineListItem
    fun agencyNotSelectedState(): ThemeMultiLineListItem
    fun agencySelectedState(agencyIconUrl: String, agencyName: String, agencyAreaName: String): ThemeMultiLineListItem
    fun singleAgencySelectedState(agencyIconUrl: String, agencyName: String, agencyAreaName: String): ThemeMultiLineListItem
    /**
     * Receives the agencies to offer in a bottom sheet.
     */
    fun showAgencyListBottomSheetDialogFragment(agencyList: List<Agency>)
    /**
     * The presenter disables this when no cached agency is found.
     */
    fun setDirectPurchaseButtonEnabled(isEnabled: Boolean)
}
