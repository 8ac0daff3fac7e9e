/*
 * Holds one provider's configuration parsed from JSON through a Moshi-generated adapter. `@Keep`
 * keeps the class from being shrunk away.
 */
package com.cynenix.mobility.config

import androidx.annotation.Keep

import com.cynenix.search.MspCategoryType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class MspConfiguration(
    val id: String,
    val type: MspCategoryType,
    val displayName: String,
    val mapPinConfigurations: List<MapPinConfigurations>,
    val operationAreaConfiguration: MspOperationAreaConfiguration?
)
