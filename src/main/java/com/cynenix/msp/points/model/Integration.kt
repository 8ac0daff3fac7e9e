/*
 * Holds an integration type string, defaulting to BOOKABLE, plus an untyped deeplink payload; it
 * is Java-serializable and read or written through Moshi.
 */
package com.cynenix.msp.points.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import java.io.Serializable

@Keep
@JsonClass(generateAdapter = true)
data class Integration(
    val type: String = BOOKABLE,
    val deeplink: Any? = null,
) : Serializable {

    companion object {
        private const val serialVersionUID: Long = 346453542342
        const val BOOKABLE = "bookable"
        const val DEEPLINK = "deeplink"
    }
}
