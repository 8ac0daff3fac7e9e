/*
 * Receives each event that is passed to track.
 */
package com.cynenix.eventtracking

interface EventTracker {

    fun track(event: Event)
}
