/*
 * Top-level wrapper whose only property is the required list of categories.
 */
package com.cynenix.mobility.config

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class RemoteCategories(
  val categories: List<RemoteCategory>
)
