/*
 * An Action that does nothing, for subscriptions whose completion needs no handling.
 */
package com.cynenix.publictransport.screens.ticketoptions

import io.reactivex.functions.Action

internal object TicketOptionPresenterOldNoOpAction : Action {
    override fun run() {
    }
}
