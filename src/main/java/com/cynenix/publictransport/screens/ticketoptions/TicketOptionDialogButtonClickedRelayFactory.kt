/*
 * Creates a new PublishRelay on each call, so subscribers only see values sent after they
 * subscribe.
 */
package com.cynenix.publictransport.screens.ticketoptions

import com.jakewharton.rxrelay2.PublishRelay

internal object TicketOptionDialogButtonClickedRelayFactory : () -> PublishRelay<Any> {
    override fun invoke(): PublishRelay<Any> {
        return PublishRelay.create()
    }
}
