/*
 * A one-argument function that sends a throwable to Timber.e. Its name, owner and JVM signature
 * overrides make Kotlin reflection see it as a reference to Timber's e(Throwable).
 */
package com.cynenix.publictransport.screens.ticketoptions

import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

import timber.log.Timber

internal object TicketOptionPresenterOldClearErrorLogger : FunctionReference(1), Function1<Throwable, Any?> {    override fun invoke(it: Throwable) = Timber.e(it)

    override val name: String
        get() {
            return "e"
        }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(Timber::class.java)
    }

    /**
     * The descriptor means one Throwable parameter and a void return, matching the single-argument
     * Timber.e overload.
     */
    override fun getSignature(): String {
        return "e(Ljava/lang/Throwable;)V"
    }
}
