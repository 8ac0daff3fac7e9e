package com.cynenix.user.favorites.mapper

import com.cynenix.user.favorites.entity.FavoriteEntity
import com.cynenix.user.models.Favorite

/**
 * Stored favorites back to the model; the stored position becomes the order.
 */
internal class FavoriteMapper {

    fun mapFrom(entity: FavoriteEntity): Favorite = Favorite(
        id = entity.id,
        name = entity.name,
        description = entity.description,
        location = entity.location,
        provider = entity.provider,
        providerType = entity.providerType,
        order = entity.position
    )
}
