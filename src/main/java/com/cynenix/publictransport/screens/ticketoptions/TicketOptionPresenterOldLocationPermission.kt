/*
 * Wraps a PermissionUpdates as a one-argument function that passes a Boolean to its
 * acceptLocationPermission. The name, owner and signature overrides make Kotlin reflection report
 * it as a reference to that method.
 */
package com.cynenix.publictransport.screens.ticketoptions

import com.cynenix.tools.location.PermissionUpdates

import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class TicketOptionPresenterOldLocationPermission(updates: PermissionUpdates) :
    FunctionReference(1, updates), Function1<Boolean, Any?> {
    override val name: String
        get() {
            return "acceptLocationPermission"
        }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(PermissionUpdates::class.java)
    }

    override fun getSignature(): String {
        // Z is the JVM descriptor for a boolean parameter and V for a void return.
        return "acceptLocationPermission(Z)V"
    }

    /**
     * receiver is the PermissionUpdates passed to the FunctionReference constructor, so the cast
     * matches how the class is built.
     */
    override fun invoke(permission: Boolean) {
        (receiver as PermissionUpdates).acceptLocationPermission(
            permission
        )
    }
}
