/*
 * Persists place suggestions through the DAO of a SuggestionDatabase and reads them back as
 * Suggestion objects through the mapper. Each operation is wrapped in an Rx Completable or Single
 * that subscribes on the injected I/O scheduler, so the database work runs there rather than on
 * the caller's thread.
 */
package com.cynenix.search.suggestions

import com.cynenix.search.database.SuggestionDatabase
import com.cynenix.search.database.entity.SuggestionEntity
import com.cynenix.search.database.mapper.SuggestionMapper
import com.cynenix.search.model.Place
import com.cynenix.theme.model.Suggestion

import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.Single

import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

internal class DatabaseSuggestionStorage(
    private val database: SuggestionDatabase,
    private val mapper: SuggestionMapper,
    private val ioScheduler: Scheduler
) : SuggestionStorage {

    override fun store(suggestion: Suggestion<out Place>): Completable {
        // fromCallable defers the insert until subscription, so nothing is written unless the
        // caller subscribes to the returned Completable.
        return Completable.fromCallable {
            // A place without a location is stored with -1.0 for both coordinates. The timestamp
            // is the current time in epoch seconds; the UTC zone does not change it, so 1500 ms
            // becomes 1.
            database.suggestionDao().insert(suggestion.content.let { place ->
                SuggestionEntity(place.id,
                    place.provider,
                    place.name,
                    place.description,
                    place.location?.latitude ?: -1.0,
                    place.location?.longitude ?: -1.0,
                    ZonedDateTime.ofInstant(Instant.ofEpochMilli(System.currentTimeMillis()), ZoneId.of("UTC")).toEpochSecond(),
                    place.providerType
                )
            })
        }.subscribeOn(ioScheduler)
    }

    override fun getSuggestions(max: Int): Single<List<Suggestion<Place>>> {
        // The max count is passed straight to the DAO, and each returned list is converted by the
        // mapper.
        return database.suggestionDao().getRecentSuggestions(max)
            .map(mapper::map)
            .subscribeOn(ioScheduler)
    }

    override fun clear(): Completable {
        // Wipes the table through the DAO, deferred until subscription like store.
        return Completable.fromCallable { database.suggestionDao().wipe() }.subscribeOn(ioScheduler)
    }
}
