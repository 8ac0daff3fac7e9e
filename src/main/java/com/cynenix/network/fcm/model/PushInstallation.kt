package com.cynenix.network.fcm.model

import com.squareup.moshi.JsonClass

/**
 * Data class representing the push installation of this device.
 */
@JsonClass(generateAdapter = true)
data class PushInstallation(
        val deviceId: String,
        val pushToken: String,
        val locale: String
)
