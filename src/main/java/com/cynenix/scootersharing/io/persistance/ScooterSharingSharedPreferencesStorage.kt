/*
 * Stores a per-provider boolean flag in SharedPreferences and exposes it as a stream. Each
 * subscription emits the stored value at once, then the new value whenever that provider's key
 * changes, until disposed.
 */
package com.cynenix.scootersharing.io.persistance

import android.content.SharedPreferences
import io.reactivex.Observable

class ScooterSharingSharedPreferencesStorage(val sharedPreferences: SharedPreferences) : ScooterSharingStorage {

    /**
     * Each provider gets its own key, e.g. "abc" becomes "abcUserHasSeenSafetyInstruction".
     */
    fun getKey(providerId: String) = "${providerId}UserHasSeenSafetyInstruction"

    override fun getUserHasSeenSafetyInstruction(providerId: String) = Observable.create<Boolean> { emitter ->
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == getKey(providerId)) {
                emitter.onNext(sharedPreferences.getBoolean(getKey(providerId), false))
            }
        }
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
        // Disposing the subscription removes the listener.
        emitter.setCancellable { sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener) }

        // The initial emission defaults to false when the key was never written.
        emitter.onNext(sharedPreferences.getBoolean(getKey(providerId), false))
    }

    override fun setUserHasSeenSafetyInstruction(providerId: String, state: Boolean) {
        sharedPreferences.edit().putBoolean(getKey(providerId), state).apply()
    }
}
