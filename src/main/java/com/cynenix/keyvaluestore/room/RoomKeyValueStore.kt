/*
 * Implements the key value store on a Room database by saving each typed value as its string form
 * and parsing it back on read. Writes, reads and deletes run on the given scheduler, which is the
 * I/O scheduler by default. Nothing touches the database until the returned Completable or Maybe
 * is subscribed.
 */
package com.cynenix.keyvaluestore.room

import android.app.Application
import androidx.room.Room
import com.cynenix.keyvaluestore.KeyValueStore
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

class RoomKeyValueStore(
        application: Application,
        name: String,
        private val scheduler: Scheduler = Schedulers.io()
) : KeyValueStore {
    /**
     * The database is built once for each store instance, from the given name.
     */
    private val database: KeyValueDao = Room.databaseBuilder(application, KeyValueDatabase::class.java, name)
            .build()
            .keyValueDao()

    override fun put(key: String, value: Boolean): Completable = put(key, value.toString())

    override fun put(key: String, value: Int): Completable = put(key, value.toString())

    override fun put(key: String, value: Long): Completable = put(key, value.toString())

    override fun put(key: String, value: Double): Completable = put(key, value.toString())

    override fun put(key: String, value: String): Completable =
            Completable.fromAction {
                database.put(KeyValueEntry(key, value))
            }
                    .subscribeOn(scheduler)

    /**
     * Only the exact strings "true" and "false" pass, and anything else, such as "1", ends the
     * Maybe with a ClassCastException error.
     */
    override fun getBoolean(key: String): Maybe<Boolean> =
            getString(key).map { value ->
                if (value == "true" || value == "false") {
                    value.toBoolean()
                } else {
                    throw ClassCastException("Value is not a Boolean!")
                }
            }

    override fun getInt(key: String): Maybe<Int> =
            getString(key).map { it.toInt() }

    override fun getLong(key: String): Maybe<Long> =
            getString(key).map { it.toLong() }

    override fun getDouble(key: String): Maybe<Double> =
            getString(key).map { it.toDouble() }

    /**
     * A key with no row gives an empty Maybe, not an error.
     */
    override fun getString(key: String): Maybe<String> =
            database.getValue(key)
                    .subscribeOn(scheduler)
                    .map {
                        it.value
                    }

    /**
     * The count of deleted rows is dropped, so clearing an unknown key still completes.
     */
    override fun clear(key: String): Completable =
            Completable.fromCallable {
                database.clear(key)
            }
                    .subscribeOn(scheduler)

    override fun clear(): Completable =
            Completable.fromCallable {
                database.clear()
            }
                    .subscribeOn(scheduler)
}
