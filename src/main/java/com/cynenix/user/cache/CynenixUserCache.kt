/*
 * Persists per-provider user configuration as one Moshi-serialized JSON string under a single
 * key-value store entry, written by store and parsed back by configuration.
 */
package com.cynenix.user.cache

import com.cynenix.keyvaluestore.KeyValueStore
import com.cynenix.user.UserConfiguration
import com.squareup.moshi.Moshi
import io.reactivex.Completable
import io.reactivex.Single

internal class CynenixUserCache(
    private val moshi: Moshi,
    private val keyValueStore: KeyValueStore
) : UserCache {

    override fun clear(): Completable {
        return keyValueStore.clear(PREF_USER_CONFIG)
    }

    override fun configuration(): Single<Map<String, Map<String, Any>>> {
        return keyValueStore
            .getString(PREF_USER_CONFIG)
            .defaultIfEmpty("{}")
            .map { requireNotNull(moshi.adapter(UserConfiguration::class.java).fromJson(it)).providers }
            .map { it.toMap() }
            .toSingle()
    }

    override fun isClear(): Boolean {
        // Blocks the calling thread; a missing entry reads as "", so this reports clear.
        return keyValueStore.getString(PREF_USER_CONFIG).blockingGet("").isBlank()
    }

    override fun store(providers: Map<String, Map<String, Any>>): Completable {
        val adapter = moshi.adapter(UserConfiguration::class.java)
        val userConfig = UserConfiguration(UserConfiguration.newBuilder().apply { this.providers = providers })

        return keyValueStore.put(PREF_USER_CONFIG, adapter.toJson(userConfig))
    }

    companion object {
        private const val PREF_USER_CONFIG = "PREF_USER_CONFIG"
    }
}
