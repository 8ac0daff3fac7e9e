/*
 * Inflates the walk result marker layout into itself and exposes its duration and distance text
 * views for callers to fill, as a horizontal row 36 dp tall.
 */
package com.cynenix.walk.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.cynenix.theme.widget.dpToPx
import com.cynenix.walk.R

class WalkBannerMapAnnotationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    lateinit var durationView: TextView
    lateinit var walkDistance: TextView

    init {
        inflate(context, R.layout.walk_result_marker, this)
        durationView = findViewById(R.id.walkDuration)
        walkDistance = findViewById(R.id.walkDistance)
        // minimumWidth is in raw pixels, unlike the dp-converted height.
        minimumWidth = 100
        orientation = HORIZONTAL
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, 36.dpToPx())
    }

    companion object
}
