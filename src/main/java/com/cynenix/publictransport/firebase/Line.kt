/*
 * Holds a transit line's vehicle type, name and Color as read from Firebase, which skips unknown
 * keys.
 */
package com.cynenix.publictransport.firebase

import androidx.annotation.Keep
import com.google.firebase.database.IgnoreExtraProperties
import java.io.Serializable

@IgnoreExtraProperties
@Keep
data class Line(
    val vehicleType: String,
    val name: String,
    val color: Color

) : Serializable {

    companion object {
        private const val serialVersionUID: Long = 96398745839253
    }

    /**
     * Defaults are empty strings and a Color of three hex strings.
     */
    constructor() : this(
        "",
        "",
        Color("#FFFFFF", "#000000", "#FFFFF0"))
}
