/*
 * Configuration record holding a default State, an engine Asset and a Layout. In JSON, the state
 * is named "default_state".
 */
package com.cynenix.publictransport.config

import androidx.annotation.Keep
import com.cynenix.configuration.Asset
import com.cynenix.publictransport.vendingmachine.model.State
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ConfigItems(
        @Json(name = "default_state")
        val state: State,
        val engine: Asset,
        val layout: Layout
)
