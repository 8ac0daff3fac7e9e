/*
 * One remote category: a non-null type plus a nullable icon URL and a nullable list of MSP
 * configurations.
 */
package com.cynenix.mobility.config

import androidx.annotation.Keep
import com.cynenix.search.MspCategoryType
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class RemoteCategory(
  val type: MspCategoryType,
  val iconUrl: String?,
  val msps: List<MspConfiguration>?
)
