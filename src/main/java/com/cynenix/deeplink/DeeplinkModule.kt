package com.cynenix.deeplink

import android.app.Activity
import android.net.Uri

class DeeplinkModule(scheme: String, deeplinkHandler: Map<String, DeeplinkHandler>) {

    val scheme: String
    val deeplinkHandler: Map<String, DeeplinkHandler>

    init {
        this.scheme = scheme
        this.deeplinkHandler = deeplinkHandler
    }

    fun buildUri(host: String, vararg params: Pair<String, String>): String {
        return if (params.isEmpty()) {
            "$scheme://$host"
        } else {
            "$scheme://$host?" + params.joinToString(separator = "&") { "${Uri.encode(it.first)}=${Uri.encode(it.second)}" }
        }
    }

    fun handleDeeplink(uri: Uri, activity: Activity): Unit? {
        // Throws if the URI has no host; returns null when no handler is registered for that host.
        return deeplinkHandler[requireNotNull(uri.host)]?.run {
            handle(uri, activity)
        }
    }
}
