/*
 * A serializable, open content item carrying only an id string, and @Keep preserves it through
 * shrinking.
 */
package com.cynenix.msp.book.historical

import androidx.annotation.Keep

import java.io.Serializable

@Keep
open class HistoricalBookingContent(val id: String = "") : Serializable{

    companion object {
        const val serialVersionUID: Long = 925342125

    }
}
