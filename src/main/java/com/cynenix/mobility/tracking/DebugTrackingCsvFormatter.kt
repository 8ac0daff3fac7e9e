/*
 * Turns one tracking record into CSV rows of three quoted columns: kind, key and value. Each row
 * ends with a newline.
 */
package com.cynenix.mobility.tracking

import com.google.firebase.database.Transaction
import com.cynenix.mobility.tracking.DebugTrackingLibrary.TrackingRecord

object DebugTrackingCsvFormatter : (DebugTrackingLibrary.TrackingRecord) -> String {

    override fun invoke(it: DebugTrackingLibrary.TrackingRecord): String = when (it) {
        is TrackingRecord.IdentifyRecord -> "\"Identified\",,\"${it.id}\"\n"
        is TrackingRecord.CustomDimensionRecord -> "\"Custom dimension\",\"${Transaction.asReadableString(it.index)}\",\"${it.value}\"\n"
        is TrackingRecord.ProfileAttributeRecord -> "\"Profile attribute\",\"${it.key}\",\"${it.value}\"\n"
        is TrackingRecord.EventRecord -> {
            // An event gives a header row with an empty third column, then one row per data entry
            // with an empty first column. For example, event "x" with data {a=1} gives
            // "Event","x", then ,"a","1".
            val dataPart = it.data.map { (key, value) -> ",\"$key\",\"$value\"\n" }.joinToString(separator = "")
            "\"Event\",\"${it.event}\",\n$dataPart"
        }
        is TrackingRecord.UnidentifyRecord -> "\"Unidentified\",,\n"
    }
}
