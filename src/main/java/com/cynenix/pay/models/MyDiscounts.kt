/*
 * Pairs a page of discounts with its links, decoded through a generated adapter.
 */
package com.cynenix.pay.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MyDiscounts (
    val discounts: List<MyDiscount>,
    val links: Links
)
