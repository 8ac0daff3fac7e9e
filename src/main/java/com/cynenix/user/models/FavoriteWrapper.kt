package com.cynenix.user.models

import androidx.annotation.Keep

/**
 * Both fields are nullable, so a payload may carry the list, the single favorite, or neither.
 */
@Keep
data class FavoriteWrapper(
        val favorites: List<Favorite>?,
        val favorite: Favorite?
)
