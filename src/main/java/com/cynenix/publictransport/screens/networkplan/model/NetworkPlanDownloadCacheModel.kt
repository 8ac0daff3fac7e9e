package com.cynenix.publictransport.screens.networkplan.model

import com.squareup.moshi.JsonClass

/**
 * Networkplan caching model
 */
@JsonClass(generateAdapter = true)
data class NetworkPlanDownloadCacheModel(
    val key: String,
    val etag: String,
    val fileName: String,
    val downloadId: Long = -1,
    val downloadLocalUriString: String = ""
)
