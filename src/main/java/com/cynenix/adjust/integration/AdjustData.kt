package com.cynenix.adjust.integration

/**
 * [AdjustData] is the base event which can be triggered using a specific Token,
 * to fire the corresponding event in Adjust.
 */
data class AdjustData(override val token: String) : AdjustBaseData(token)
