package com.cynenix.search.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.cynenix.search.database.entity.SuggestionEntity
import io.reactivex.Single

@Dao
interface SuggestionDao {

    /**
     * REPLACE: storing a place again makes it the most recent one instead of a second row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(suggestion: SuggestionEntity): Long

    /**
     * The latest first; within one second, the later stored first.
     */
    @Query("SELECT * FROM suggestion ORDER BY timestamp DESC, rowid DESC LIMIT :max")
    fun getRecentSuggestions(max: Int): Single<List<SuggestionEntity>>

    @Query("DELETE FROM suggestion")
    fun wipe(): Int
}
