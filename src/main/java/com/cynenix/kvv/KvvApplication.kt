/*
 * Sets up the app process and wires analytics before anything else runs. Dagger injects the
 * consent cache, the lifecycle callbacks, the debug tracking library and the event whitelist.
 * onCreate then builds the tracking backends and stores them in the global Houston and
 * EventTracking singletons. Release builds pair Localytics with Adjust. Other builds plant Timber
 * loggers and pair Localytics with the debug library. Afterwards, activity callbacks are
 * registered, the injected application callbacks run, and Phrase translations are fetched.
 */
package com.cynenix.kvv

import com.cynenix.adjust.integration.AdjustCallbackData
import com.cynenix.adjust.integration.AdjustData
import com.cynenix.adjust.integration.AdjustLifecycleCallbacks
import com.cynenix.adjust.integration.AdjustRevenueData
import com.cynenix.adjust.integration.AdjustTracking
import com.cynenix.eventtracking.EventTracking
import com.cynenix.integration.logging.FileLoggingTree
import com.cynenix.kvv.injection.DaggerMobilityApplicationComponent
import com.cynenix.lifecycle.ApplicationLifecycleCallback
import com.cynenix.localytics.integration.LocalyticsTracking
import com.cynenix.mobility.screens.settings.consents.SettingsConsentCache
import com.cynenix.mobility.tracking.DebugTrackingLibrary
import com.cynenix.network.Version
import com.cynenix.scootersharing.tracking.TrackEvent
import com.cynenix.tracking.Houston
import com.phrase.android.sdk.Phrase
import dagger.android.AndroidInjector
import dagger.android.DaggerApplication
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber

class KvvApplication : DaggerApplication() {

    @Inject
    internal lateinit var consentCache: SettingsConsentCache

    @Inject
    internal lateinit var applicationLifecycleCallbacks: @JvmSuppressWildcards Set<ApplicationLifecycleCallback>

    @Inject
    internal lateinit var debugTrackingLibrary: DebugTrackingLibrary

    /**
     * Passed to LocalyticsTracking together with VERSION and the toggle event.
     */
    @Inject lateinit var whitelistedEvents: Set<@JvmSuppressWildcards String>

    override fun onCreate() {
        // DaggerApplication performs field injection here, so every lateinit field read below is
        // only initialised after this call.
        super.onCreate()

        val localyticsTracking = LocalyticsTracking(
                this,
                VERSION,
                whitelistedEvents,
                localyticsToggleEvent) {
            // Tracking stays off when the consent state cannot be read
            try {
                // blockingGet blocks the calling thread until the consent cache yields a value,
                // and that Boolean is what the lambda returns.
                consentCache.isTrackingEnabled().blockingGet()
            } catch (e: Exception) {
                false
            }
        }

        // VERSION decides which backend joins Localytics: Adjust for release builds, the debug
        // library otherwise.
        if (VERSION.isReleaseBuild()) {
            // Maps tracked events to their Adjust event tokens
            val adjustTracking = AdjustTracking(this, VERSION, { event ->
                when (event.id) {
                    "Logged in" -> AdjustCallbackData("8soek9",
                            mapOf("Facebook" to "Method", "Email" to "Method", "Google" to "Method"))
                    "Registered" -> AdjustData("zf73vc")
                    "Payment profile added" -> AdjustCallbackData("htkocz",
                            mapOf("Paypal" to "Type", "Credit card" to "Type"))
                    "Place searched" -> AdjustData("2oudm1")
                    "Trip searched" -> AdjustData("hgvfea")
                    "Network plan" -> AdjustData("9dflwc")
                    "MSP nextbike booked" -> AdjustData("ia8vw2")
                    // These branch conditions are built at call time and compared to event.id with
                    // equals, checked in order after the string literals above.
                    TrackEvent.mspScooterSharingBooked("tier") -> AdjustData("8v0r3m")
                    TrackEvent.mspScooterSharingBooked("voi") -> AdjustData("sp5tj6")
                    "MSP stadtmobil deeplink opened" -> AdjustData("w84zg1")
                    "Ticket purchased" -> {
                        // A missing "Type" becomes an empty string and falls to the else token, so
                        // "ondemand" yields wjwkgn while any other or absent type yields feve4k.
                        val ticketType = event.data()["Type"] ?: ""
                        when (ticketType) {
                            "ondemand" -> AdjustRevenueData("wjwkgn", "Price", "Currency")
                            else -> AdjustRevenueData("feve4k", "Price", "Currency")
                        }
                    }
                    else -> null
                }
            }, adjustDisableEvent, 1, 1137737812, 548968486, 309276709, 476350397)

            // Both singletons receive the same two backends, so events sent through either reach
            // Localytics and Adjust.
            Houston.INSTANCE = Houston(setOf(localyticsTracking, adjustTracking))
            EventTracking.INSTANCE = EventTracking(hashSetOf(localyticsTracking, adjustTracking))
        } else {
            // Logging trees are planted only in non-release builds; the file tree is given the io
            // scheduler.
            Timber.plant(Timber.DebugTree(), FileLoggingTree(this, Schedulers.io()))
            Houston.INSTANCE = Houston(setOf(localyticsTracking, debugTrackingLibrary))
            EventTracking.INSTANCE = EventTracking(hashSetOf(localyticsTracking, debugTrackingLibrary))
        }

        // Registered after the tracking singletons are assigned.
        registerActivityLifecycleCallbacks(AdjustLifecycleCallbacks())

        // Each injected callback runs once, after tracking is in place.
        applicationLifecycleCallbacks.forEach { it.onCreated() }

        // Setup must precede updateTranslations; its distribution id and secret come from string
        // resources.
        Phrase.setup(this, getString(R.string.phraseapp_distribution_id), getString(R.string.phraseapp_secret))
        Phrase.updateTranslations()
    }

    /**
     * DaggerApplication calls this to obtain the component that injects the fields above.
     */
    override fun applicationInjector(): AndroidInjector<out DaggerApplication> =
            DaggerMobilityApplicationComponent.factory().create(this)

    companion object {
        // Shared by both tracking backends and read by isReleaseBuild to choose the branch in
        // onCreate.
        val VERSION = Version.Builder()
                .projectPrefix("wl_")
                .projectName("kvv")
                .build("release", "2.19.0B310641", 310641, 310641)

        // Pair of event name and properties handed to AdjustTracking as its disable event.
        val adjustDisableEvent =
                "Consent mobile attribution" to mapOf("Consent enabled" to false)

        // Pair handed to LocalyticsTracking, carrying four consent flags, all false.
        val localyticsToggleEvent =
                "Consent tracking library" to mapOf(
                        "Consent tracking first" to false,
                        "Consent tracking second" to false,
                        "Consent tracking third" to false,
                        "Consent tracking fourth" to false)
    }
}
