package com.cynenix.utils

import android.content.Context
import com.cynenix.R
import org.threeten.bp.Duration

/**
 * Whole minutes, from an hour on as hours and minutes: "5 min", "1 h 5 min".
 */
fun Duration.format(context: Context): String {
    val minutes = toMinutes()
    return if (minutes < 60) {
        context.getString(R.string.utils_duration_minutes, minutes)
    } else {
        context.getString(R.string.utils_duration_hours_minutes, minutes / 60, minutes % 60)
    }
}

/** A trip's duration given in whole minutes (as the providers' trips give it), formatted as above. */
fun Context.formatedDuration(minutes: String): String = Duration.ofMinutes(minutes.toLong()).format(this)
