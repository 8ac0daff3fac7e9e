/*
 * Room database that holds only the key_value table and exposes its queries through keyValueDao.
 */
package com.cynenix.keyvaluestore.room

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [(KeyValueEntry::class)], version = 1, exportSchema = false)
abstract class KeyValueDatabase : RoomDatabase() {
    abstract fun keyValueDao(): KeyValueDao
}
