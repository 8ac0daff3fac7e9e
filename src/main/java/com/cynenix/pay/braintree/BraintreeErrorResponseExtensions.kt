/*
 * Three required error details, read and written through a Moshi JsonClass adapter.
 */
package com.cynenix.pay.braintree

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BraintreeErrorResponseExtensions(
  val errorClass: String,
  val legacyCode: String,
  val inputPath: List<String>
)
