package com.cynenix.publictransport.screens.ticketoptions

import com.cynenix.publictransport.models.agency.Agency

import io.reactivex.functions.Function

class TicketOptionPresenterOldOnStart14Mapper<T : Any?, R : Any?>(private val parent: TicketOptionPresenterOldOnStart14, private val provider: String): Function<Agency, Pair<Agency, String>> {
  override fun apply(it: Agency): Pair<Agency, String> {
    // The logo update is skipped when no view is attached, but the agency still reaches
    // agencyRelay.
    parent.presenter.view?.setUpToolbarLogoUsingUrl(it.logoUrl)
    parent.presenter.agencyRelay.accept(it)
    return (it to provider)
  }
}
