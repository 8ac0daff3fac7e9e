/*
 * Runs once the preferred agency is saved. It builds a direct purchase deeplink, which carries the
 * agency id when there is an agency, and registers it as the direct_purchase shortcut. It then
 * posts the agency to the view model's dismissFragmentEvent. Everything it uses comes from the
 * AgencyListViewModel it is given.
 */
package com.cynenix.publictransport.screens.agency

import com.cynenix.publictransport.R
import com.cynenix.publictransport.models.agency.Agency
import com.cynenix.shortcuts.Shortcut
import io.reactivex.functions.Action

class UpdateAgencyPreferenceAction(
    private val model: AgencyListViewModel,
    private val agency: Agency?
) : Action {
    override fun run() {
        with(model) {
            // A null agency yields the bare direct_purchase link, with no agency id.
            val agencyUri = if (agency != null) {
                deeplinkModule.buildUri(
                    "direct_purchase",
                    "SHORTCUT_DIRECT_PURCHASE_AGENCY_ID" to agency.id
                )
            } else {
                deeplinkModule.buildUri("direct_purchase")
            }

            // One string serves as both the short and the long label.
            val directPurchaseLabel = application.getString(R.string.shortcut_buy_ticket)
            shortcuts.addShortcut(
                Shortcut(
                    id = "direct_purchase",
                    shortlabel = directPurchaseLabel,
                    longLabel = directPurchaseLabel,
                    icon = R.drawable.publictransport_shortcut_ic_direct_purchase,
                    deeplink = agencyUri
                )
            )
        }

        // postValue may be called from any thread and delivers on the main thread later. This line
        // runs only if adding the shortcut did not throw.
        model.dismissFragmentEvent.postValue(agency)
    }
}
