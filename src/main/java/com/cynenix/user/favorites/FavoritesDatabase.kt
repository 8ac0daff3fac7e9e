package com.cynenix.user.favorites

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.cynenix.user.favorites.converter.FavoriteTypeConverter
import com.cynenix.user.favorites.converter.LocationConverter
import com.cynenix.user.favorites.dao.FavoritesDao
import com.cynenix.user.favorites.entity.FavoriteEntity

/**
 * Database for holding all needed Favorites Db elements.
 *
 * Currently it maps only Favorite entity and its schema is exported.
 */
@Database(
    entities = [FavoriteEntity::class],
    version = 1,
    exportSchema = true
)
/**
 * Room needs these converters to persist Location, which has no column type of its own.
 */
@TypeConverters(
    LocationConverter::class,
    FavoriteTypeConverter::class
)
/**
 * Changing FavoriteEntity's columns requires raising version and adding a migration, or Room
 * rejects the existing database when it opens.
 */
internal abstract class FavoritesDatabase : RoomDatabase() {

    /**
     * Dao for control operations on FavoritesEntity table.
     *
     * @return FavoritesDao
     */
    abstract fun favoriteDao(): FavoritesDao

    companion object
}
