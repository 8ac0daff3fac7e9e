/*
 * Declares what the ticket options screen must offer a presenter: showing tickets and errors, the
 * toolbar title and logo, the buy button's price and enablement, progress and connectivity, a
 * promotional opt-in dialog, and the vending machine component views.
 */
package com.cynenix.publictransport.screens.ticketoptions

import com.cynenix.msp.questions.PromotionalOptIn
import com.cynenix.mvp.MVPView
import com.cynenix.pay.PayRequirement
import com.cynenix.publictransport.models.ticket.Ticket
import com.cynenix.publictransport.vendingmachine.ComponentAdapter
import com.cynenix.publictransport.vendingmachine.model.ComponentState
import com.cynenix.user.UserRequirement

import io.reactivex.Single

import java.util.EnumSet

interface TicketOptionViewOld : MVPView {
  fun showTicket(ticket: List<Ticket>)

  fun downloadTicket(ticket: Ticket)

  fun showError(error: Throwable)

  fun updateTitle(agencyName: String)

  fun setUpToolbarLogoUsingUrl(logoUrl: String)

  /**
   * bookable is nullable, so implementations must handle a missing bookable flag.
   */
  fun setBuyButtonPriceText(FormattedCost: String, bookable: Boolean?)

  fun initBookButton(userRequirements: @JvmSuppressWildcards EnumSet<UserRequirement>,
      payRequirements: @JvmSuppressWildcards EnumSet<PayRequirement>)

  fun showProgress(isLoading: Boolean)

  fun showTermsAndConditions(termsAndConditionsUrl: String)

  fun showConnectivity(isConnected: Boolean)

  /**
   * Returns a Single so the caller can wait for the user's answer to the opt-in dialog.
   */
  fun showDialog(promotionalOptIn: PromotionalOptIn): Single<PromotionalOptInAccepted>

  fun updateComponentAdapter(state: Collection<ComponentState>)

  fun enableBookButton(enable: Boolean)

  fun onElementsAvailable(componentAdapter: ComponentAdapter)

  fun blockVMView()

  fun unblockVMView()
}
