/*
 * Maps provider names to raw JSON strings, alongside an optional default bounding box.
 */
package com.cynenix.configuration

import androidx.annotation.Keep

@Keep
data class ProviderConfiguration(
        val providers: Map<String, String>,
        val defaultBoundingBox: DefaultLocationConfiguration?
)
