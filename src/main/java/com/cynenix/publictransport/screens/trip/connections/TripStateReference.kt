/*
 * Acts as a Kotlin function reference to acceptState, bound to the given handler, so it can be
 * wrapped by Function1Consumer. invoke forwards each state to the handler and returns Unit.
 */
package com.cynenix.publictransport.screens.trip.connections

import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

internal class TripStateReference(handler: TripResponseHandler) : FunctionReference(1, handler), Function1<TripResponse, Any?> {
    override fun invoke(state: TripResponse) {
        (receiver as TripResponseHandler).acceptState(state)
    }

    /**
     * Reflection and equality of this reference rely on the signature, name and owner matching
     * TripResponseHandler.acceptState.
     */
    override fun getSignature(): String =
        "acceptState(Lcom/cynenix/publictransport/screens/trip/connections/TripResponse;)V"
    override val name: String
        get() = "acceptState"
    override fun getOwner(): KDeclarationContainer = TripResponseHandler::class

}
