package com.cynenix.publictransport.screens.ticketoptions

internal class ShowPaymentProfilesDialogReference(
        private val activity: TicketOptionActivity) : (List<PaymentProfile>) -> Unit {
    /**
     * Forwards the list as given, so an empty list is passed on too.
     */
    override fun invoke(p1: List<PaymentProfile>) {
        activity.showPaymentOptionsBottomSheetRelay.accept(p1)
    }
}
