/*
 * Clears all the given Clearables together, merging their Completables into one that completes
 * when they all complete.
 */
package com.cynenix.clearable

import io.reactivex.Completable

class CompositeClearable constructor(private val caches: Set<Clearable>): Clearable {

    override fun clear(): Completable {
        return Completable.merge(caches.map { cache -> cache.clear()
        })
    }
}
