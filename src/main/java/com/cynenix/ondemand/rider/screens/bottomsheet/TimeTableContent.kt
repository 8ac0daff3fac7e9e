/*
 * A LinearLayout that inflates the timetable content layout into itself and keeps references to
 * its header text view and its list container so callers can fill them after construction.
 */
package com.cynenix.ondemand.rider.screens.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.cynenix.ondemand.rider.R
import com.cynenix.theme.ThemeBaselineGridTextView

class TimeTableContent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
): LinearLayout(context, attrs, defStyle) {

    var header: TextView
    var list: LinearLayout

    init {
        // Passing this as root attaches the inflated views as children, which must happen before
        // the lookups below or they would find nothing.
        LayoutInflater.from(context).inflate(R.layout.ondemand_rider_bottom_sheet_timetable_content, this)
        // Looked up as ThemeBaselineGridTextView but stored as a plain TextView.
        header = findViewById<ThemeBaselineGridTextView>(R.id.timetable_zone_name)
        list = findViewById(R.id.timetable_zone_list)
    }
}
