/*
 * For each agency emitted, refreshes the presenter's checkout helper against the bound activity,
 * using that agency's creditor.
 */
package com.cynenix.publictransport.screens.ticketoptions

import androidx.appcompat.app.AppCompatActivity

import com.cynenix.publictransport.models.agency.Agency

import io.reactivex.functions.Consumer

class TicketOptionPresenterOldPaymentRefresher(private val presenter: `TicketOptionPresenterOld`,
    private val activity: AppCompatActivity) : Consumer<Agency> {
  override fun accept(it: Agency) {
    presenter.checkoutHelper.refresh(activity, it.creditor)
  }
}
