/*
 * Holds one flag for promotional opt-in, read and written by MetaJsonAdapter.
 */
package com.cynenix.publictransport.vendingmachine.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Meta(val promotionalOptInAccepted: Boolean)
