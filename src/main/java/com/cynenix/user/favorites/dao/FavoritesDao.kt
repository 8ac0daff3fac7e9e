package com.cynenix.user.favorites.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.cynenix.user.favorites.entity.FavoriteEntity

import io.reactivex.Single

/**
 * Dao for control operations on FavoritesEntity table.
 */
@Dao
internal interface FavoritesDao {

    @Query("DELETE FROM favorites")
    fun wipe()

    /**
     * All favorites in their stored order.
     */
    @Query("SELECT * FROM favorites ORDER BY position ASC")
    fun favorites(): Single<List<FavoriteEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun replace(vararg favorites: FavoriteEntity)
}
