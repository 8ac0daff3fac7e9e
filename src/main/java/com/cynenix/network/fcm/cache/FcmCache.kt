/*
 * Wipes the stored push token entry through the injected key-value store whenever clearable data
 * is cleared.
 */
package com.cynenix.network.fcm.cache

import com.cynenix.clearable.Clearable
import com.cynenix.keyvaluestore.KeyValueStore
import io.reactivex.Completable

class FcmCache(
        val keyValueStore: KeyValueStore
) : Clearable {

    override fun clear(): Completable =
            keyValueStore.clear(PUSH_TOKEN_KEY)

    companion object {
        private const val PUSH_TOKEN_KEY = "fcm-token"
    }
}
