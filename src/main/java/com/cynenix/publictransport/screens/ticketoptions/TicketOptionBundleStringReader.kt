/*
 * Reads one string extra from the activity's bundle, with the key picked by id: agency_id,
 * payload, provider or source for 0 through 3.
 */
package com.cynenix.publictransport.screens.ticketoptions

internal class TicketOptionBundleStringReader(
        private val id: Int,
        private val activity: TicketOptionActivity) : () -> String? {

    /**
     * Returns null when the key is absent, so callers must handle a missing value; ids outside 0–3
     * throw AssertionError.
     */
    override fun invoke(): String? {
        when (id) {
            0 -> return activity.bundle.getString("agency_id")
            1 -> return activity.bundle.getString("payload")
            2 -> return activity.bundle.getString("provider")
            3 -> return activity.bundle.getString("source")
            else -> throw AssertionError()
        }
    }
}
