package com.cynenix.search.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.cynenix.search.database.entity.SuggestionEntity

/**
 * The places picked in search, kept as recent suggestions.
 */
@Database(entities = [(SuggestionEntity::class)], version = 1, exportSchema = false)
abstract class SuggestionDatabase : RoomDatabase() {
    abstract fun suggestionDao(): SuggestionDao
}
