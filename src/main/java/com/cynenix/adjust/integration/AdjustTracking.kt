/*
 * Sends app events to the Adjust SDK. Construction starts Adjust with the app token from
 * resources, using production for release builds and sandbox otherwise. track first asks Adjust to
 * forget the user when the disabling event matches, then passes the event to mapping. A non-null
 * result becomes an AdjustEvent whose revenue or callback parameters depend on its subtype. The
 * remaining tracker methods do nothing.
 */
package com.cynenix.adjust.integration

import android.app.Application

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.LogLevel
import com.cynenix.eventtracking.Event
import com.cynenix.eventtracking.EventTracker
import com.cynenix.network.Version
import com.cynenix.tracking.TrackingLibrary

import java.util.Locale

/**
 * [AdjustTracking] is an [EventTracker] for the Adjust library.
 * Events are translated to Adjust events through [mapping]. When the [disablingEvent] is tracked
 * and all of its configured flags match, Adjust is asked to forget the user.
 */
class AdjustTracking(
    private val application: Application,
    version: Version,
    private val mapping: (Event) -> AdjustBaseData?,
    private val disablingEvent: Pair<String, Map<String, Boolean>>,
    secretId: Long,
    info1: Long,
    info2: Long,
    info3: Long,
    info4: Long
) : TrackingLibrary, EventTracker {

    private companion object {}
    init {
        val environment = if (version.isReleaseBuild) AdjustConfig.ENVIRONMENT_PRODUCTION else AdjustConfig.ENVIRONMENT_SANDBOX
        val config = AdjustConfig(application, application.getString(R.string.adjust_app_token), environment)
        config.setLogLevel(LogLevel.VERBOSE)
        config.setAppSecret(secretId, info1, info2, info3, info4)

        Adjust.onCreate(config)
    }

    /**
     * The forget-me call runs before mapping, so a disabling event that also maps to a token is
     * still sent to Adjust afterwards.
     */
    override fun track(event: Event) {
        // Only the event entries configured in the disabling event are checked
        val isDisablingEvent = event.id == disablingEvent.first && event.data().entries
            .filter { disablingEvent.second.containsKey(it.key) }
            .map { e ->
                val eventKey = e.key
                val checkedValue = e.value
                // A null value fails the check; otherwise only "true", in any case, counts as
                // true. If none of the configured keys are present, all() over the empty list is
                // true, so a matching id alone triggers it.
                checkedValue != null &&
                    disablingEvent.second.getValue(eventKey) == checkedValue.toBoolean()
            }
            .all { it }
        if (isDisablingEvent) {
            Adjust.gdprForgetMe(application)
        }

        val adjustData = mapping(event)
        adjustData?.run {
            val adjustEvent = AdjustEvent(token)
            when (this) {
                is AdjustRevenueData -> {
                    // A missing or non-numeric price skips revenue, but the event is still
                    // tracked; a missing currency becomes an empty string.
                    val price = event.data()[priceKey]?.toDoubleOrNull()
                    if (price != null) {
                        adjustEvent.setRevenue(price, event.data()[currencyKey] ?: "")
                    }
                }
                is AdjustCallbackData -> {
                    val data = event.data()
                    map.forEach {
                        // Map keys are expected values and map values are data keys. For example,
                        // entry "Premium" to "plan" matches when data["plan"] is "Premium" and
                        // adds type=premium.
                        if (data[it.value] == it.key) {
                            adjustEvent.addCallbackParameter("type", it.key.lowercase(Locale.US))
                        }
                    }
                }
                is AdjustData -> {}
            }

            Adjust.trackEvent(adjustEvent)
        }
    }

    override fun setCustomDimension(index: Int, value: String) {
        /** Not used */
    }

    override fun identify(id: String) {
        /** Not used */
    }

    override fun unidentify() {
        /** Not used */
    }

    override fun setProfileAttribute(key: String, value: String) {
        /** Not used */
    }
}
