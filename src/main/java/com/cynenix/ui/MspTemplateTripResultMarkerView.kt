/*
 * Used as an off-screen template: each tripResultMarker call refills the same two text views, lays
 * the view out at its natural size and draws it into a new bitmap. The views are reused, so each
 * marker's look is fixed at the time of its call.
 */
package com.cynenix.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.cynenix.theme.R

/**
 * The banner over a found trip on the map: its duration and, where known, its fare.
 */
class MspTemplateTripResultMarkerView(context: Context) : LinearLayout(context) {

    private val durationView = TextView(context).apply {
        TextViewCompat.setTextAppearance(this, R.style.ThemeText_Body1)
    }
    private val fareView = TextView(context).apply {
        TextViewCompat.setTextAppearance(this, R.style.ThemeText_Description)
    }

    init {
        orientation = VERTICAL
        background = ContextCompat.getDrawable(context, R.drawable.theme_dialog_background)
        val padding = resources.getDimensionPixelSize(R.dimen.theme_gridunit_1)
        setPadding(padding, padding, padding, padding)
        addView(durationView)
        addView(fareView)
    }

    /** The banner drawn for [duration] and [fare]; no fare line without a fare. */
    fun tripResultMarker(fare: String?, duration: String): Drawable {
        durationView.text = duration
        fareView.text = fare
        fareView.visibility = if (fare.isNullOrBlank()) View.GONE else View.VISIBLE
        // UNSPECIFIED lets the view take its wrap-content size, since no parent gives it limits;
        // the size 0 is ignored in this mode.
        val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        measure(unspecified, unspecified)
        // Layout must run before draw, or the children would have no positions or sizes to draw
        // at.
        layout(0, 0, measuredWidth, measuredHeight)
        val bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888)
        draw(Canvas(bitmap))
        return BitmapDrawable(resources, bitmap)
    }
}
