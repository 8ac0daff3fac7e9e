package com.cynenix.keyvaluestore

import com.cynenix.clearable.Clearable
import io.reactivex.Completable
import io.reactivex.Maybe

/**
 * This class defines a key value store.
 */
interface KeyValueStore : Clearable {
    /**
     * Put a boolean.
     */
    fun put(key: String, value: Boolean): Completable

    /**
     * Put an int.
     */
    fun put(key: String, value: Int): Completable

    /**
     * Put a long.
     */
    fun put(key: String, value: Long): Completable

    /**
     * Put a double.
     */
    fun put(key: String, value: Double): Completable

    /**
     * Put a string.
     */
    fun put(key: String, value: String): Completable

    /**
     * Get a boolean for the given key.
     */
    fun getBoolean(key: String): Maybe<Boolean>

    /**
     * Get an int for the given key.
     */
    fun getInt(key: String): Maybe<Int>

    /**
     * Get a long for the given key.
     */
    fun getLong(key: String): Maybe<Long>

    /**
     * Get a double for the given key.
     */
    fun getDouble(key: String): Maybe<Double>

    /**
     * Get a string for the given key.
     */
    fun getString(key: String): Maybe<String>

    /**
     * Clear a key.
     */
    fun clear(key: String): Completable
}
