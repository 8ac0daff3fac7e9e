/*
 * Keeps the user's favorites in a local database and exposes them as reactive streams, with every
 * database call run on the injected I/O scheduler. Reads emit stored entities one at a time,
 * mapped to Favorite, while a save replaces the stored set with new entities.
 */
package com.cynenix.user.cache

import com.cynenix.user.favorites.FavoritesDatabase
import com.cynenix.user.favorites.entity.FavoriteEntity
import com.cynenix.user.favorites.mapper.FavoriteMapper
import com.cynenix.user.models.Favorite
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler

internal class CynenixFavoritesCache(
    private val database: FavoritesDatabase,
    private val mapper: FavoriteMapper,
    private val ioScheduler: Scheduler
) : FavoritesCache {

    override fun clear(): Completable {
        return Completable
            .fromCallable { database.favoriteDao().wipe() }
            .subscribeOn(ioScheduler)
    }

    override fun getFavorites(): Observable<Favorite> {
        // The DAO's list result is flattened so subscribers receive each favorite as a separate
        // emission rather than one list.
        return database.favoriteDao().favorites()
            .flatMapObservable { Observable.fromIterable(it) }
            .subscribeOn(ioScheduler)
            .map(mapper::mapFrom)
    }

    /**
     * The entity array is built as soon as this method is called, not when the Completable is
     * subscribed, so later changes to the input list are not seen; an empty list passes no
     * entities to replace.
     */
    override fun saveFavorites(favorites: List<Favorite>): Completable {
        // The list index becomes the stored position, which defines the read order.
        val entities = favorites.mapIndexed { index, favorite ->
            FavoriteEntity(
                id = favorite.id,
                name = favorite.name,
                description = favorite.description,
                location = favorite.location,
                provider = favorite.provider,
                providerType = favorite.providerType,
                position = index
            )
        }.toTypedArray()

        return Completable
            .fromCallable { database.favoriteDao().replace(*entities) }
            .subscribeOn(ioScheduler)
    }
}
