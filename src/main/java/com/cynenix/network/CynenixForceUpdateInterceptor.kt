/*
 * Watches responses for HTTP 410 Gone and, when one arrives, opens the app's internal
 * "internal_force_update" deep link. The response is returned unchanged either way, so callers
 * still see the 410.
 */
package com.cynenix.network

import android.app.Application
import android.content.Intent
import android.net.Uri

import java.net.HttpURLConnection

import okhttp3.Interceptor
import okhttp3.Response

class CynenixForceUpdateInterceptor(
    private val application: Application
) : Interceptor {
    companion object {}
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())

        if (HttpURLConnection.HTTP_GONE == response.code) {
            val deepLink = application.getString(
                R.string.cynenix_internal_deeplink_scheme
            ) + "://internal_force_update"

            // The activity is started from the Application context rather than an Activity, which
            // Android only allows with FLAG_ACTIVITY_NEW_TASK.
            val intent =
                Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Limits resolution of the deep link to this app's own package.
            intent.setPackage(application.applicationInfo.packageName)
            application.startActivity(intent)
        }

        return response
    }
}
