/*
 * Declares an asynchronous cache of State per provider: a read emits at most one value, and a
 * write only signals completion.
 */
package com.cynenix.publictransport.vendingmachine.cache

import com.cynenix.publictransport.vendingmachine.model.State

import io.reactivex.Completable
import io.reactivex.Maybe

interface VendingMachineStateCache {

    fun getState(provider: String): Maybe<State>

    fun putState(provider: String, state: State): Completable
}
