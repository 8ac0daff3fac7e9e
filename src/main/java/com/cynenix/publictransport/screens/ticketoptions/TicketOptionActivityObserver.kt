/*
 * Observes a Boolean LiveData for the activity, with id picking the action: 0 feeds the loading
 * relay and 1 toggles touch blocking.
 */
package com.cynenix.publictransport.screens.ticketoptions

import androidx.lifecycle.Observer

internal class TicketOptionActivityObserver(
        private val id: Int,
        private val captured: TicketOptionActivity) : Observer<Boolean> {

    override fun onChanged(t: Boolean?) {
        when (id) {
            // A null value is dropped here rather than forwarded to the relay.
            0 ->
                t?.let { captured.paymentProfilesLoadingRelay.accept(it) }
            1 -> captured.blockTouchInputInVM(t!!)
            else -> throw AssertionError()
        }
    }
}
