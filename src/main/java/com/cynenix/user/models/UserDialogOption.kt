/*
 * Pairs an option id with a boolean setting, serialized through Moshi.
 */
package com.cynenix.user.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserDialogOption(
    val id: String,
    val value: Boolean
)
