/*
 * A past booking's service and provider, open for subclassing and Java-serializable under a pinned
 * serialVersionUID.
 */
package com.cynenix.msp.book.historical

import java.io.Serializable

open class HistoricalBooking(open val service: String, open val provider: String) : Serializable {

    companion object {
        const val serialVersionUID: Long = 955312125

    }
}
