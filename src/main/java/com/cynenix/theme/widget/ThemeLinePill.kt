/*
 * A pill that shows a line's name on a rounded background, with optional outline, fill and text
 * colours and an optional provider icon. The colour setters recolour the GradientDrawable
 * backgrounds of the name and icon views. Outline and fill changes go through updateFillColor,
 * which picks a fallback fill and then calls improveContrast. improveContrast may overwrite
 * textColor with white or black. setLine copies every field from a Line model.
 */
package com.cynenix.theme.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

import com.google.firebase.database.Transaction
import com.cynenix.theme.R
import com.cynenix.theme.model.Line

import kotlinx.android.synthetic.main.theme_view_line_pill.view.*

class ThemeLinePill @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var title: String? = null
        set(value) {
            field = value
            lineName.text = value
        }

    @ColorInt
    var outlineColor: Int? = null
        set(value) {
            field = value
            (lineName.background as GradientDrawable).setStroke(
                if (value != null) 1 else 0,
                field ?: 0
            )
            // The fallback fill depends on whether an outline exists, so the fill is recomputed
            // here.
            updateFillColor()
        }

    @ColorInt
    var fillColor: Int? = null
        set(value) {
            field = value
            updateFillColor()
        }

    @ColorInt
    var textColor: Int? = null
        set(value) {
            field = value
            lineName.setTextColor(field ?: ContextCompat.getColor(context, R.color.theme_body))
            // The contrast check is skipped while fillColor is null, even though a fallback fill
            // may be shown.
            improveContrast(field, fillColor)
        }

    @ColorInt
    var providerBackgroundColor: Int? = null
        set(value) {
            field = value
            (providerIcon.background as GradientDrawable).setColor(
                field ?: ContextCompat.getColor(context, R.color.theme_backgroundInfo)
            )
        }

    var providerIconDrawable: Drawable? = null
        set(value) {
            field = value
            providerIcon.setImageDrawable(field)
            providerIcon.visibility = if (field == null) View.GONE else View.VISIBLE
        }

    init {
        View.inflate(context, R.layout.theme_view_line_pill, this)
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.ThemeLinePill, 0, 0)

            title = array.getString(R.styleable.ThemeLinePill_theme_text)
            outlineColor = array.getColorOrNull(R.styleable.ThemeLinePill_theme_outlineColor)
            fillColor = array.getColorOrNull(R.styleable.ThemeLinePill_theme_fillColor)
            // Text is read after fill, so its contrast check already sees the fill colour.
            textColor = array.getColorOrNull(R.styleable.ThemeLinePill_theme_textColor)
            providerBackgroundColor = array.getColorOrNull(R.styleable.ThemeLinePill_theme_providerColor)
            providerIconDrawable = array.getDrawable(R.styleable.ThemeLinePill_theme_providerIcon)

            array.recycle()
        }
    }

    fun updateFillColor() {
        (lineName.background as GradientDrawable).setColor(
            fillColor
                ?: if (outlineColor != null) ContextCompat.getColor(context, R.color.theme_backgroundMain)
                else ContextCompat.getColor(context, R.color.theme_backgroundInfo)
        )
        improveContrast(textColor, fillColor)
    }

    // Falls back to white or black text when the contrast against the fill is too low
    fun improveContrast(@ColorInt col: Int?, @ColorInt bg: Int?) {
        // Alpha is forced to 255 because ColorUtils.calculateContrast rejects a translucent
        // background; for example, 0x80FF0000 is compared as 0xFFFF0000.
        if (col != null && bg != null) {
            val alphaCol = Color.argb(
                255, Color.red(col),
                Color.green(col),
                Color.blue(col)
            )
            val alphaBg = Color.argb(
                255,
                Color.red(bg),
                Color.green(bg),
                Color.blue(bg)
            )
            val contrast = ColorUtils.calculateContrast(alphaCol, alphaBg)
            if (contrast <= 2.0) {
                // Assigning textColor re-enters this method through the setter; this stops after
                // one step. If white scores 2.0 or less against the fill, black scores at least
                // 10.5, because the two contrasts multiply to 21. For example, on a white fill,
                // white text scores 1.0, so black is chosen.
                textColor = if (ColorUtils.calculateContrast(0xFFFFFFFF.toInt(), alphaBg) > 2.0) Color.WHITE else Color.BLACK
            }
        }
    }

    fun setLine(line: Line) {
        // Outline and fill are assigned before textColor, so the final contrast check runs against
        // the new fill.
        title = line.title
        outlineColor = line.outlineColor
        fillColor = line.fillColor
        textColor = line.textColor
        providerBackgroundColor = line.providerBackgroundColor
        providerIconDrawable = line.providerIconDrawable
    }

    companion object
}
