/*
 * Wraps a presenter as a one-argument function that forwards each vending-machine Event to
 * onEventFired. It overrides name, owner and signature so that reflection reports it as a
 * reference to that presenter method.
 */
package com.cynenix.publictransport.screens.ticketoptions

import com.cynenix.publictransport.vendingmachine.model.Event

import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class TicketOptionPresenterOldEventAdapter(presenter: TicketOptionPresenterOld) :
    FunctionReference(1, presenter), Function1<Event, Any?> {
    override fun getOwner(): KDeclarationContainer? {
        return Reflection.getOrCreateKotlinClass(TicketOptionPresenterOld::class.java)
    }

    /**
     * receiver is the presenter handed to the FunctionReference constructor, so this cast holds
     * for every instance built through this class.
     */
    override fun invoke(it: Event) {
        (receiver as TicketOptionPresenterOld).onEventFired(it)
    }

    override val name: String
        get() {
            return "onEventFired"
        }

    override fun getSignature(): String {
        return "onEventFired(Lcom/cynenix/publictransport/vendingmachine/model/Event;)V"
    }
}
