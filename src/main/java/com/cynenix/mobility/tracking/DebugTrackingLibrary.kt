/*
 * Records each tracking call in memory as a TrackingRecord instead of sending it anywhere, serving
 * both the TrackingLibrary and EventTracker interfaces. Records are appended in call order to one
 * list. getTrackingEvents hands out that list directly, so DebugTrackingActivity can read, format
 * and clear it.
 */
package com.cynenix.mobility.tracking

import com.cynenix.eventtracking.Event
import com.cynenix.eventtracking.EventTracker
import com.cynenix.tracking.TrackingLibrary

class DebugTrackingLibrary: TrackingLibrary, EventTracker {
    private val trackingEvents = mutableListOf<TrackingRecord>()

    override fun identify(id: String) {
        trackingEvents.add(TrackingRecord.IdentifyRecord(id))
    }

    override fun setCustomDimension(index: Int, value: String) {
        trackingEvents.add(TrackingRecord.CustomDimensionRecord(index, value))
    }

    override fun setProfileAttribute(key: String, value: String) {
        trackingEvents.add(TrackingRecord.ProfileAttributeRecord(key, value))
    }

    override fun track(event: Event) {
        // Keeps event.id and whatever event.data() returns at the moment track is called.
        trackingEvents.add(TrackingRecord.EventRecord(event.id, event.data()))
    }

    override fun unidentify() {
        trackingEvents.add(TrackingRecord.UnidentifyRecord)
    }

    /**
     * Sealed, so both formatters' when expressions cover all five kinds without an else branch. A
     * new kind needs a branch in each formatter.
     */
    sealed class TrackingRecord {
        class IdentifyRecord(val id: String): TrackingRecord()
        class CustomDimensionRecord(val index: Int, val value: String): TrackingRecord()
        class ProfileAttributeRecord(val key: String, val value: String): TrackingRecord()
        class EventRecord(val event: String, val data: Map<String, String>): TrackingRecord()
        /**
         * An object because it carries no data, so every unidentify call appends the same
         * instance.
         */
        object UnidentifyRecord: TrackingRecord()
    }

    /**
     * Returns the tracking events.
     *
     * Not thread-safe.
     */
    fun getTrackingEvents() = trackingEvents
}
