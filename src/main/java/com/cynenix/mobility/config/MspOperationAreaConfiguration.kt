/*
 * Holds the optional fill and stroke colors of an operation area; both are null by default.
 */
package com.cynenix.mobility.config

import androidx.annotation.Keep
import com.cynenix.injection.qualifiers.HexColor
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class MspOperationAreaConfiguration(
  @HexColor val fillColor: Int? = null,
  @HexColor val strokeColor: Int? = null
)
