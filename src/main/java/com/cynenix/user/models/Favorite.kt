/*
 * Serializable favorite place with location and provider, whose type defaults to Favorite; order
 * is transient, so Java deserialization leaves it null.
 */
package com.cynenix.user.models

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Favorite(
        val id: String,
        val name: String,
        val description: String,
        val location: Location,
        val provider: String,
        val providerType: ProviderType = ProviderType.Favorite,
        @Transient val order: Int? = null
): Serializable {
        companion object {
                /**
                 * Instances serialized under this number can only be read back while it stays the
                 * same.
                 */
                const val serialVersionUID: Long = 76543
        }
}
