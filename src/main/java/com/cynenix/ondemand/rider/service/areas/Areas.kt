/*
 * Groups active and inactive Area lists together with a refreshAt timestamp.
 */
package com.cynenix.ondemand.rider.service.areas

import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant

@JsonClass(generateAdapter = true)
data class Areas(
        val active: List<Area>,
        val inactive: List<Area>,
        val refreshAt: Instant
)
