package com.cynenix.user.favorites.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.cynenix.user.models.Location
import com.cynenix.user.models.ProviderType

/**
 * Entity class for keeping favorites into local database.
 *
 * @property id User favorite unique identifier.
 * @property name User favorite name.
 * @property description User favorite description.
 * @property location User favorite location.
 * @property provider User favorite provider.
 * @property providerType User favorite type: HOME, WORK, FAVORITE.
 * @property position User favorite ordered position index.
 */
@Entity(tableName = "favorites")
internal data class FavoriteEntity(@PrimaryKey val id: String,
                                   val name: String,
                                   val description: String,
                                   val location: Location,
                                   val provider: String,
                                   val providerType: ProviderType,
                                   val position: Int)
