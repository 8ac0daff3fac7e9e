/*
 * Acts on a deep-link URI in the given activity; because it is a fun interface, a lambda can
 * implement it.
 */
package com.cynenix.deeplink

import android.app.Activity
import android.net.Uri

fun interface DeeplinkHandler {

    fun handle(uri: Uri, activity: Activity)
}
