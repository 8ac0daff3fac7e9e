/*
 * Stores the caller's view-model state, then posts exactly one prerequisite event by checking
 * login, user requirements, payment options and PIN in that order.
 */
package com.cynenix.publictransport.screens.ticketoptions

internal class StartPrerequisiteChecksReference(
        private val model: TicketOptionViewModel) : (Map<String, Any>) -> Unit {
    override fun invoke(vmState: Map<String, Any>) {
        // Set before branching, so the state is stored whichever event ends up posted.
        model.currentVmState = vmState
        // Only the first failing check fires; for example, a logged-out user gets the login event
        // even if no payment options exist.
        when {
            !model.accountManager.get().isLoggedIn() ->
                model.showLoginActivity.postValue(Unit)
            !model.userSdk.get().requirementsMet(model.ptConfig.get().userRequirements, model.accountManager.get()) ->
                model.showFulfillUserRequirementDialog.postValue(Unit)
            // A null value counts as having no payment options, the same as an empty list.
            model.paymentOptions.value == null || model.paymentOptions.value!!.isEmpty() ->
                // Prompt user to create a payment profile
                model.showCreatePaymentDialog.postValue(Unit)
            model.checkoutHelper.hasPin.value != true ->
                // Inform user that a PIN needs to be created
                model.showCreatePinInfoDialog.postValue(Unit)
            else ->
                model.showRequestPinActivity.postValue(Unit)
        }
    }
}
