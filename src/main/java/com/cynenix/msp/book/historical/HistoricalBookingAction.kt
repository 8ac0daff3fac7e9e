/*
 * A serializable, open action carrying a type string, and @Keep shields it from code shrinking.
 */
package com.cynenix.msp.book.historical

import androidx.annotation.Keep

import java.io.Serializable

@Keep
open class HistoricalBookingAction(val type: String = "") : Serializable{

    companion object {
        const val serialVersionUID: Long = 955392125

    }
}
