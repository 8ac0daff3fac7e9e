package com.cynenix.user.favorites.dao

import androidx.room.Dao

/**
 * Dao for control operations on FavoritesEntity table.
 */
@Dao
internal interface FavoritesDao
