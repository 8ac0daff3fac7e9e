/*
 * Sends the app's user id, custom dimensions, profile attributes and events to Localytics, and
 * lets one toggle event switch event tagging on or off. The constructor integrates the SDK,
 * registers push and stores the version prefix and name in dimension 0. An event is tagged only
 * while isEnabled returns true or its id is whitelisted. When the toggle event arrives, isEnabled
 * is replaced with a check of that event's data.
 */
package com.cynenix.localytics.integration

import android.app.Application
import com.localytics.android.Localytics
import com.cynenix.eventtracking.Event
import com.cynenix.eventtracking.EventTracker
import com.cynenix.network.Version
import com.cynenix.tracking.TrackingLibrary
import java.util.Locale

class LocalyticsTracking(
    application: Application,
    version: Version,
    val whiteListedEvents: Set<String> = setOf(),
    val toggleEvent: Pair<String, Map<String, Boolean>>? = null,
    var isEnabled: () -> Boolean = { true }
) : TrackingLibrary, EventTracker {
    init {
        Localytics.autoIntegrate(application)
        Localytics.registerPush()
        Localytics.setCustomDimension(
            0, String.format(Locale.ENGLISH, "%s%s", version.prefix, version.name)
        )
    }

    override fun identify(id: String) {
        Localytics.setCustomerId(id)
    }

    override fun setCustomDimension(index: Int, value: String) {
        Localytics.setCustomDimension(index, value)
    }

    override fun setProfileAttribute(key: String, value: String?) {
        if (value != null) {
            Localytics.setProfileAttribute(key, value, Localytics.ProfileScope.APPLICATION)
        } else {
            Localytics.deleteProfileAttribute(key, Localytics.ProfileScope.APPLICATION)
        }
    }

    override fun track(event: Event) {
        if (event.id == toggleEvent?.first) {
            // Event.track() clears the event's data after the trackers ran, so it is read now.
            val data = event.data()
            // For example, with toggle map {optOut=true}, data {optOut="true"} makes every entry
            // match, so tagging stops, while {optOut="false"} turns it back on; empty data stops
            // it.
            isEnabled = {
                data.entries.map {
                    // getValue throws if the event carries a key that the toggle map lacks.
                    val enabledBoolean: Boolean = toggleEvent.second.getValue(it.key)
                    it.value?.toBoolean() == enabledBoolean
                }.let {
                    // Need to check all(true) so that we can handle where 'it' is empty,
                    it.isNotEmpty() && !it.all { it }
                }
            }
        }

        if (isEnabled() || whiteListedEvents.contains(event.id)) {
            Localytics.tagEvent(event.id, event.data())
        }
    }

    override fun unidentify() {
        Localytics.setCustomerId(null)
    }
}
