/*
 * Serializable request describing a place to save as a favorite: its type, place id, name,
 * description and location.
 */
package com.cynenix.user.models

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class FavoriteRequest(
        val favoriteType: ProviderType,
        val placeId: String,
        val name: String,
        val description: String,
        val location: Location
):Serializable {
        companion object {
                const val serialVersionUID: Long = 19870
        }
}
