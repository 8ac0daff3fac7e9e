/*
 * Holds the optional north-east and south-west corners of a default bounding box; isValid() is
 * true only when both are present and each reports itself valid.
 */
package com.cynenix.configuration

import androidx.annotation.Keep

@Keep
data class DefaultLocationConfiguration(
        val northEast: ConfigLocation?,
        val southWest: ConfigLocation?
) {
    companion object

    fun isValid(): Boolean {
        northEast?.let {
            if (!it.isValid()) {
                return false
            }
        } ?: return false
        southWest?.let {
            if (!it.isValid()) {
                return false
            }
        } ?: return false
        return true
    }
}
