/*
 * Turns a ProviderType into one of three lowercase strings and back, for Moshi to use in JSON.
 * Home and Work map one-to-one, and every other type or string becomes Favorite.
 */
package com.cynenix.user.favorites.converter

import com.cynenix.user.models.ProviderType
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * Converter of ProviderType class to and from its string value.
 */
class FavoriteTypeConverter {

    @ToJson
    fun toString(favoriteType: ProviderType): String = when (favoriteType) {
        ProviderType.Home -> HOME
        ProviderType.Work -> WORK
        else -> FAVORITE
    }

    /**
     * Matching is exact and case-sensitive, so "Home" or an empty string reads back as Favorite.
     */
    @FromJson
    fun toType(favoriteTypeString: String): ProviderType = when (favoriteTypeString) {
        HOME -> ProviderType.Home
        WORK -> ProviderType.Work
        else -> ProviderType.Favorite
    }

    companion object {
        private const val FAVORITE = "favorite"
        private const val HOME = "home"
        private const val WORK = "work"

        @JvmField
        val favorityTypeConverter = FavoriteTypeConverter()
    }
}
