/*
 * Describes one place by provider, id, provider type, name and location, with an optional
 * description and optional distance text. It is Serializable and marked @Keep. Equality needs the
 * exact same runtime class and compares every field, and hashCode mixes the same fields in the
 * same order.
 */
package com.cynenix.search.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
open class Place @JvmOverloads constructor(
    val provider: String,
    val id: String,
    val description: String?,
    val name: String,
    val location: Location,
    val providerType: String,
    val distanceText: String? = null
) : Serializable {

    companion object {
        /**
         * Fixed serialization version id, so deserialization checks against this value and not a
         * computed one; changing it makes Places serialized earlier fail to load.
         */
        const val serialVersionUID = 543245L
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Because javaClass is compared instead of using an is check, a Place never equals a
        // Point, even when all the base fields match.
        if (other == null || javaClass != other.javaClass) return false

        val place = other as Place?

        if (provider != place!!.provider) return false
        if (id != place.id) return false
        // Null-aware check: two null descriptions match, while a null and a non-null description
        // do not.
        if (if (description != null) description != place.description else place.description != null)
            return false
        if (name != place.name) return false
        if (location != place.location) return false
        if (providerType != place.providerType) return false
        // The same null-aware rule applies to distanceText. Two nulls are equal, and otherwise the
        // strings must be equal.
        return if (distanceText != null) distanceText == place.distanceText else place.distanceText == null
    }

    override fun hashCode(): Int {
        var result = provider.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + name.hashCode()
        result = 31 * result + location.hashCode()
        result = 31 * result + providerType.hashCode()
        // Null fields add 0, so objects that equals treats as the same also hash the same.
        result = 31 * result + if (distanceText != null) distanceText.hashCode() else 0
        return result
    }

    override fun toString(): String {
        return "Place{" +
                "provider='" + provider + '\''.toString() +
                ", id='" + id + '\''.toString() +
                ", description='" + description + '\''.toString() +
                ", name='" + name + '\''.toString() +
                ", location=" + location +
                ", providerType='" + providerType + '\''.toString() +
                ", distanceText='" + distanceText + '\''.toString() +
                '}'.toString()
    }
}
