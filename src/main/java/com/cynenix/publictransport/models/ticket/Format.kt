/*
 * Maps a JSON object whose "svg" field holds an Asset onto asset.
 */
package com.cynenix.publictransport.models.ticket

import com.cynenix.configuration.Asset
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Format(
    @Json(name = "svg")
    val asset: Asset
)
