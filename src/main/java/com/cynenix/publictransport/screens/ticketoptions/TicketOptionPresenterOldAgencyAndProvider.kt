/*
 * Maps an agency to an agency-provider pair, with side effects on the presenter's view and agency
 * relay.
 */
package com.cynenix.publictransport.screens.ticketoptions

import com.cynenix.publictransport.models.agency.Agency

import io.reactivex.functions.Function

class TicketOptionPresenterOldAgencyAndProvider<T : Any?, R : Any?>(private val presenter: TicketOptionPresenterOld, private val provider: String): Function<Agency, Pair<Agency, String>> {
  override fun apply(it: Agency): Pair<Agency, String> {
    // Skipped when no view is attached.
    presenter.view?.setUpToolbarLogoUsingUrl(it.logoUrl)
    presenter.agencyRelay.accept(it)
    return (it to provider)
  }
}
