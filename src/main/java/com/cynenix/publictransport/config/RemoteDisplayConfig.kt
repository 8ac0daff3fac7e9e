/*
 * Maps string agency keys to DisplayConfig entries, read and written through Moshi.
 */
package com.cynenix.publictransport.config

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
public data class RemoteDisplayConfig(val agencies: Map<String, DisplayConfig>)
