/*
 * Supplies a new BehaviorRelay on each invoke; both valid ids build the same kind of relay.
 */
package com.cynenix.publictransport.screens.ticketoptions

import com.jakewharton.rxrelay2.BehaviorRelay

internal class TicketOptionBehaviorRelayFactory(private val id: Int) : () -> BehaviorRelay<Any> {

    override fun invoke(): BehaviorRelay<Any> {
        when (id) {
            0 -> return BehaviorRelay.create()
            1 -> return BehaviorRelay.create()
            else -> throw AssertionError()
        }
    }

    /**
     * Only ids 0 and 1 are valid, and these two shared instances cover them; any other id throws
     * AssertionError on invoke.
     */
    companion object {
        internal val INSTANCE0 = TicketOptionBehaviorRelayFactory(0)
        internal val INSTANCE1 = TicketOptionBehaviorRelayFactory(1)
    }
}
