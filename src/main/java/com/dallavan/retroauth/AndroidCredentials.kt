package com.dallavan.retroauth

/**
 * A token and the data stored beside it (such as its validity or a refresh token).
 */
data class AndroidCredentials(
    val token: String,
    val data: Map<String, String>?
)
