package com.cynenix.network.model

import androidx.annotation.Keep

import com.dallavan.retroauth.AndroidCredentials
import com.squareup.moshi.Json

import java.util.concurrent.TimeUnit

@Keep
data class CynenixCredentials(
  @Json(name = "access_token") val token: String,
  @Json(name = "refresh_token") val refreshToken: String,
  @Json(name = "expires_in") val validity: Long
) {
  fun toAndroidCredentials(): AndroidCredentials {
    val validityMillis = TimeUnit.MILLISECONDS.convert(validity, TimeUnit.SECONDS)
    // expires_in is relative seconds; it is stored as absolute epoch millis, e.g. 3600 s read at
    // time t gives t + 3,600,000.
    val actualValidity = System.currentTimeMillis() + validityMillis
    return AndroidCredentials(
      token, mapOf(
        KEY_REFRESH_TOKEN to refreshToken,
        // Move/Cynenix tokens will run out in a certain validity.
        // We save the expiry-date so we can check if the token is still valid.
        KEY_TOKEN_VALIDITY to actualValidity.toString()
      )
    )
  }

  companion object {
    const val KEY_REFRESH_TOKEN = "refresh_token"

    const val KEY_TOKEN_VALIDITY = "token_validity"
  }
}
