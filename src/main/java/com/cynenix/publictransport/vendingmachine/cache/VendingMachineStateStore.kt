/*
 * Stores each provider's State as a JSON string in a KeyValueStore. Both methods build the same
 * key from the prefix and the provider and use one Moshi instance, so whatever putState writes,
 * getState can read back.
 */
package com.cynenix.publictransport.vendingmachine.cache

import com.cynenix.keyvaluestore.KeyValueStore
import com.cynenix.publictransport.vendingmachine.model.State
import com.cynenix.publictransport.vendingmachine.model.parser.StateAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import io.reactivex.Completable
import io.reactivex.Maybe

class VendingMachineStateStore(
    private val keyValueStore: KeyValueStore
) : VendingMachineStateCache {

    /**
     * Moshi tries adapters in the order they were added, so StateAdapter takes precedence over the
     * reflective Kotlin factory for the types it handles.
     */
    private val moshi = Moshi.Builder()
        .add(StateAdapter)
        .add(KotlinJsonAdapterFactory())
        .build()

    override fun getState(provider: String): Maybe<State> {
        return keyValueStore.getString("${KEY_PREFIX}$provider")
            .map { s ->
                moshi.adapter(State::class.java).fromJson(s)
            }
    }

    override fun putState(provider: String, state: State): Completable {
        return keyValueStore.put(
            "${KEY_PREFIX}$provider",
            moshi.adapter(State::class.java).toJson(state)
        )
    }

    companion object {
        /**
         * The prefix is joined to the provider with no separator, so provider "abc" is stored
         * under VendingMachineStateStoreabc.
         */
        private const val KEY_PREFIX = "VendingMachineStateStore"
    }
}
