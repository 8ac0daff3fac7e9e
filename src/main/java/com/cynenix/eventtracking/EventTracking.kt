/*
 * Holds the trackers and enabled switch that Event.track reads through INSTANCE.
 */
package com.cynenix.eventtracking

class EventTracking(val trackers: Set<EventTracker>) {

    var enabled = true

    companion object {

        @JvmField
        @JvmSynthetic
        var INSTANCE = EventTracking(HashSet())

        @JvmStatic
        fun createEvent(event:String) = Event(event)

        /**
         * An event whose data [block] fills in.
         */
        @JvmStatic
        fun createEvent(event: String, block: MutableMap<String, String>.() -> Unit) =
            Event(event).apply { map.block() }
    }
}
