package com.cynenix.msp.self.integration.ui.deeplink

import android.app.Application
import android.content.Intent
import android.net.Uri

import com.cynenix.eventtracking.Event
import com.cynenix.eventtracking.EventTracking

/**
 * This class defines the behavior of deeplinking into the related Mobility Provider App.
 *
 * 1. It checks if the related Mobility Provider App is present on the device
 *      -> if true it creates a deeplink intent and returns it.
 * 2. If it is absent, it uses a play store intent and returns it.
 */
class SelfIntegrationDeeplinkHandler(private val application: Application) {

    /**
     * Checks if the mobility provider is installed as an app and creates a
     * deeplink intent or a play store intent to download the app, if absent.
     * Without a store url the unresolved deeplink intent (or null) is returned.
     *
     * @return android implicit intent
     */
    fun toDeepLink(
        fallbackUrl: String?,
        storeUrl: String?,
        providerId: String
    ): Intent? {
        // Without a fallback URL there is no app intent, so the store branch is tried.
        val providerAppIntent =
            if (fallbackUrl != null) Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)) else null

        // The app intent is used only if an installed activity can handle it. Only then is it
        // tracked as an app click.
        val mainInfoAppIntent = if (providerAppIntent?.resolveActivity(
                application.packageManager
            ) != null
        ) {
            trackDeeplinkClick(true, providerId)
            providerAppIntent
        } else if (storeUrl != null) {
            // The store intent is returned without checking that anything resolves it, and it is
            // tracked as a store click.
            var intent: Intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(storeUrl)
            trackDeeplinkClick(false, providerId)
            intent
        } else {
            // With no resolving app and no store URL, the unresolved intent or null is returned,
            // and nothing is tracked.
            providerAppIntent
        }

        return mainInfoAppIntent
    }

    /**
     * Tracks the click on the deeplink.
     *
     * @param isToApp is deeplink to provider app (not playstore)
     * @param providerId id of the provider
     */
    fun trackDeeplinkClick(isToApp: Boolean, providerId: String?) {
        // A null providerId appears as the text null in the event name.
        val eventName = String.format(
            "MSP %s deeplink opened",
            providerId
        )
        val event: Event =
            EventTracking
                .createEvent(eventName)
        event.map.put(
            "Deeplink target",
            if (isToApp) "App" else "Store"
        )
        event.track()
    }
}
