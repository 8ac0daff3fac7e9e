/*
 * Pushes the given payment options into the activity's bottom sheet relay; an empty list is
 * forwarded as it is, since nothing here filters it.
 */
package com.cynenix.publictransport.screens.ticketoptions

import com.cynenix.pay.PaymentOption

internal class ShowPaymentProfilesDialogReference(
        private val activity: TicketOptionActivity) : (List<PaymentOption>) -> Unit {
    override fun invoke(paymentOptions: List<PaymentOption>) {
        activity.showPaymentOptionsBottomSheetRelay.accept(paymentOptions)
    }
}
