/*
 * Contract for a clearable local store of favorites that can be read as a stream and saved.
 */
package com.cynenix.user.cache

import com.cynenix.clearable.Clearable
import com.cynenix.user.models.Favorite
import io.reactivex.Completable
import io.reactivex.Observable

internal interface FavoritesCache : Clearable {
    fun getFavorites(): Observable<Favorite>
    fun saveFavorites(favorites: List<Favorite>): Completable
}
