package com.cynenix.adjust.integration

/**
 * [AdjustCallbackData] contains additional parameter to be send to Adjust
 * as part of the specific event.
 */
data class AdjustCallbackData(override val token: String, val map: Map<String, String>) : AdjustBaseData(token)
