/*
 * Single entry point for handing a new push token over for upload.
 */
package com.cynenix.network.fcm.rest

interface PushTokenUploader {

  fun uploadToken(token: String)
}
