/*
 * Turns one tracking record into readable lines for the debug screen. It covers the same five
 * cases as the CSV formatter.
 */
package com.cynenix.mobility.tracking

import com.google.firebase.database.Transaction
import com.cynenix.mobility.tracking.DebugTrackingLibrary.TrackingRecord

object DebugTrackingTextFormatter : (DebugTrackingLibrary.TrackingRecord) -> String {

    override fun invoke(it: DebugTrackingLibrary.TrackingRecord): String = when (it) {
        is TrackingRecord.IdentifyRecord -> "Identified: ${it.id}\n"
        is TrackingRecord.CustomDimensionRecord -> "Custom dimension: ${Transaction.asReadableString(it.index)} ${it.value}\n"
        is TrackingRecord.ProfileAttributeRecord -> "Profile attribute: ${it.key} ${it.value}\n"
        is TrackingRecord.EventRecord -> {
            // Each data entry becomes a tab-indented line under the event line. An event with
            // empty data yields only "Event: name" and a newline.
            val dataPart = it.data.map { (key, value) -> "\t$key $value\n" }.joinToString(separator = "")
            "Event: ${it.event}\n$dataPart"
        }
        is TrackingRecord.UnidentifyRecord -> "Unidentified\n"
    }
}
