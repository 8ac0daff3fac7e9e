/*
 * Moshi adapter that turns a dash-separated alignment string into combined Android Gravity flags.
 */
package com.cynenix.publictransport.models.ticket.parser

import android.view.Gravity
import androidx.annotation.Keep
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

@Keep
object IntAligmentAdapter {
    @FromJson
    @JvmStatic
    fun from(alignment: String): Int {
        return alignment.run {

            // Each dash-separated part maps to one Gravity flag, and the flags are OR-ed starting
            // from 0, so "right-bottom" gives END|BOTTOM. Unknown parts such as "left" add START.
            // Trailing empty parts are dropped, so "" gives 0 and "top-" gives just TOP.
            split("-").dropLastWhile { it.isEmpty() }.fold(0, { align , item ->
                align.or(
                        when(item) {
                            "right" -> Gravity.END
                            "center" -> Gravity.CENTER
                            "bottom" -> Gravity.BOTTOM
                            "top" -> Gravity.TOP
                            else -> { Gravity.START }
                        }
                )
            })

        }
    }

    @ToJson
    @JvmStatic
    fun to(aligment: Int): String {
        return ""
    }
}
