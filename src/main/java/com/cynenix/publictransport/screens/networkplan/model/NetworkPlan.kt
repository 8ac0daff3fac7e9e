/*
 * Immutable description of a network plan: identity key, title, ETag, size text, asset and
 * thumbnail URLs, and a validity start timestamp.
 */
package com.cynenix.publictransport.screens.networkplan.model

import com.squareup.moshi.JsonClass
import org.threeten.bp.OffsetDateTime

@JsonClass(generateAdapter = true)
data class NetworkPlan(
    val key: String,
    val title: String,
    val etag: String,
    val size: String,
    val assetUrl: String,
    val thumbnailUrl: String,
    val validFrom: OffsetDateTime
)
