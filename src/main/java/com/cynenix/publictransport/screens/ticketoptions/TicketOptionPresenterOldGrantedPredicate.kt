/*
 * A filter that keeps true values in a Boolean stream and drops false ones.
 */
package com.cynenix.publictransport.screens.ticketoptions

import io.reactivex.functions.Predicate

internal object TicketOptionPresenterOldGrantedPredicate : Predicate<Boolean>{
    override fun test(granted: Boolean): Boolean {
        return granted
    }
}
