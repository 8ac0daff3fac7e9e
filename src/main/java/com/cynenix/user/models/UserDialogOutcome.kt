/*
 * Pairs a button id with a list of option entries, serialized through Moshi.
 */
package com.cynenix.user.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserDialogOutcome(
    val buttonId: String,
    val options: List<UserDialogOption>
)
