package com.dallavan.retroauth

/**
 * The token type under which the account manager keeps the token, and the keys of the data
 * stored beside it.
 */
data class AndroidCredentialType(
    val type: String,
    val dataKeys: Set<String>
)
