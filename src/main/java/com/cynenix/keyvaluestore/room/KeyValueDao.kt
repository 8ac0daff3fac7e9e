/*
 * Declares the Room queries on the key_value table, which look up and delete rows by name; put
 * replaces any row already stored under the same name.
 */
package com.cynenix.keyvaluestore.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Maybe

@Dao
interface KeyValueDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun put(entry: KeyValueEntry): Long

    @Query("SELECT * FROM key_value WHERE name = :key")
    fun getValue(key: String): Maybe<KeyValueEntry>

    @Query("DELETE FROM key_value WHERE name = :key")
    fun clear(key: String): Int

    @Query("DELETE FROM key_value")
    fun clear(): Int
}
