/*
 * Moshi adapter that parses a font style string into an Android Typeface.
 */
package com.cynenix.publictransport.models.ticket.parser

import android.graphics.Typeface
import androidx.annotation.Keep
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

@Keep
object FontstyleAdapter {

    /**
     * Only the exact, case-sensitive "Bold" selects the bold typeface; any other string gives
     * Typeface.DEFAULT.
     */
    @FromJson
    @JvmStatic
    fun fromJson(fontstyle: String): Typeface = when (fontstyle) {
        "Bold" -> Typeface.DEFAULT_BOLD
        else -> Typeface.DEFAULT
    }

    @ToJson
    @JvmStatic
    fun to(fontstyle: Typeface): String = ""
}
