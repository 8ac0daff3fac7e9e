/*
 * Collects key-value data for a named event and sends it to each tracker in EventTracking.INSTANCE
 * when tracking is enabled; track clears the data afterwards, even when disabled, so the Event can
 * be filled again.
 */
package com.cynenix.eventtracking

class Event(id: String) {

    val id: String
    val map: MutableMap<String, String> = HashMap()

    init {
        this.id = id
    }

    fun data(): Map<String, String> {
        return map.toMap()
    }

    /**
     * Equality and hash use only id, so events with different data compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other != null && other is Event) {
            return id == other.id
        }
        return super.equals(other)
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    fun track() {
        if (EventTracking.INSTANCE.enabled) {
            for (tracker in EventTracking.INSTANCE.trackers) {
                tracker.track(this)
            }
        }
        map.clear()
    }

    fun with(key: String, value: String): Event {
        map.put(key, value)
        return this
    }

    fun withOptional(key: String, value: String?): Event {
        if (value != null) {
            map.put(key, value)
        }
        return this
    }

    override fun toString(): String {
        return "Event(id=${id})"
    }
}
