/*
 * Contract for a clearable store of per-provider user configuration maps.
 */
package com.cynenix.user.cache

import com.cynenix.clearable.Clearable
import io.reactivex.Completable
import io.reactivex.Single

internal interface UserCache : Clearable {
    fun configuration(): Single<Map<String, Map<String, Any>>>
    fun isClear(): Boolean
    fun store(configuration: Map<String, Map<String, Any>>): Completable
}
