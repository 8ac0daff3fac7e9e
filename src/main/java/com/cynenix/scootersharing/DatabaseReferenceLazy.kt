package com.cynenix.scootersharing

import com.google.firebase.database.DatabaseReference
import dagger.Lazy

/**
 * A dagger lazy bridge for firebase
 */
private class DatabaseReferenceLazy<T>(private val reference: DatabaseReference) : Lazy<T> {
    /**
     * The cast is unchecked, so a wrong T fails at the caller, not here.
     */
    override fun get(): T = reference as T
}
