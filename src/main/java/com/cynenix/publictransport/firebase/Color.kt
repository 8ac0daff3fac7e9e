/*
 * Holds foreground, background and border colour strings; the defaults on every field give a
 * no-argument constructor for Firebase deserialization.
 */
package com.cynenix.publictransport.firebase

import androidx.annotation.Keep
import com.google.firebase.database.IgnoreExtraProperties
import java.io.Serializable

@Keep
@IgnoreExtraProperties
data class Color(
    val foreground: String = "#FFFFFF",
    val background: String = "#000000",
    val border: String = "#FFFFF0"
) : Serializable {
    companion object {
        private const val serialVersionUID = 987357256003563L
    }
}
