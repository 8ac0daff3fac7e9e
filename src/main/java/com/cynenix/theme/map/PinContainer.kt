/*
 * Draws a group of map pins as one Android drawable whose layout is picked by the pin count: one
 * pin gets a framed, tinted marker with an optional count badge, two pins sit side by side, and
 * three or more fill a two-by-two grid whose fourth cell may become a "+N" overflow circle. Sizes
 * and paints are read lazily from resources on first use and then reused. The scratch rectangles
 * are shared by every draw step and reset before each use. Equality and hash follow the pin list,
 * and the intrinsic size follows the same count cases as drawing.
 */
package com.cynenix.theme.map

import android.app.Application
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

import com.cynenix.theme.widget.getColorCompat
import com.cynenix.utils.getDrawableCompat
import com.cynenix.theme.R

class PinContainer(
    val application: Application,
    val pins: List<Pin>
) : Drawable() {

    /**
     * Scratch rectangles reused on every draw call, so their values only hold within one branch of
     * draw.
     */
    private val rect = Rect()
    private val rectF = RectF()

    /**
     * Each of these values is resolved once, on first access, without synchronization.
     */
    private val iconSize by lazy(LazyThreadSafetyMode.NONE) {
        application.resources.getDimensionPixelSize(R.dimen.theme_pin_icon_size)
    }

    private val iconPadding by lazy(LazyThreadSafetyMode.NONE) {
        application.resources.getDimensionPixelSize(R.dimen.theme_pin_icon_padding)
    }

    private val iconInnerPadding by lazy(LazyThreadSafetyMode.NONE) {
        application.resources.getDimensionPixelSize(R.dimen.theme_pin_icon_inner_padding)
    }

    private val badgeRadius by lazy(LazyThreadSafetyMode.NONE) {
        application.resources.getDimensionPixelSize(R.dimen.theme_pin_badge_radius)
    }

    private val badgeGridUnit by lazy(LazyThreadSafetyMode.NONE) {
        application.resources.getDimensionPixelSize(R.dimen.theme_pin_badge_grid)
    }

    private val badgePadding by lazy(LazyThreadSafetyMode.NONE) {
        application.resources.getDimensionPixelSize(R.dimen.theme_pin_badge_padding)
    }

    private val iconSizeWithPadding by lazy(LazyThreadSafetyMode.NONE) {
        iconSize + iconPadding
    }

    /**
     * Step between neighbouring grid cells: one icon width plus the inner gap.
     */
    private val iconTravelDistance by lazy(LazyThreadSafetyMode.NONE) {
        iconSize + iconInnerPadding
    }

    private val moreBackgroundPaint by lazy(LazyThreadSafetyMode.NONE) {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = getColorCompat(application, R.color.theme_pin_container_more_circle_background_color)
        }
    }

    private val moreTextPaint by lazy(LazyThreadSafetyMode.NONE) {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = getColorCompat(application, R.color.theme_pin_container_more_text_color)
            textSize = application.resources
                .getDimension(R.dimen.theme_pin_more_text_size)
        }
    }

    private val badgeTextPaint by lazy(LazyThreadSafetyMode.NONE) {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = getColorCompat(application, R.color.theme_pin_container_badge_text_color)
            textSize = application.resources
                .getDimension(R.dimen.theme_pin_badge_text_size)
            typeface = Typeface.DEFAULT_BOLD
        }
    }

    private val badgeBackgroundPaint by lazy(LazyThreadSafetyMode.NONE) {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = getColorCompat(application, R.color.theme_pin_container_badge_background_color)
        }
    }

    private val badgeBackgroundBorderPaint by lazy(LazyThreadSafetyMode.NONE) {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = strokeWidth
            color = getColorCompat(application, R.color.theme_pin_container_badge_border_color)
        }
    }

    /**
     * An empty list throws IllegalArgumentException here, which is why draw and the intrinsic size
     * have no zero case.
     */
    init {
        require(pins.isNotEmpty()) {
            "Empty set of pins isn't allowed"
        }
    }

    /**
     * Loads the resource drawable on every call, and requireNotNull throws if it cannot be loaded.
     * customBounds defaults to this drawable's current bounds, read when the call is made.
     */
    private fun drawBackground(
        canvas: Canvas,
        @DrawableRes resId: Int,
        colorFilter: Int? = null,
        customBounds: Rect = bounds
    ) {
        val drawable = requireNotNull(application.getDrawableCompat(resId))
        colorFilter?.let {
            // mutate comes before the tint so the colour filter does not spread to other drawables
            // loaded from the same resource.
            drawable.mutate()
            drawable.setColorFilter(it, PorterDuff.Mode.SRC_IN)
        }
        drawable.bounds = customBounds
        drawable.draw(canvas)
    }

    /**
     * A pin without a drawable is skipped. Otherwise the pin's own drawable gets its bounds
     * overwritten with the given rectangle.
     */
    private fun drawPin(canvas: Canvas, pin: Pin, bounds: Rect) {
        pin.drawable?.bounds = bounds
        pin.drawable?.draw(canvas)
    }

    override fun draw(canvas: Canvas) {
        when (pins.size) {
            // As we have Non-Empty collection, 0-case is intentionally omitted
            1 -> {
                val pin = pins.first()

                // Calls run from back to front: shadow, tinted background, icon, frame, and then
                // the badge on top.
                if (pin.shouldDisplayBadge) {
                    // Insets the left, top and right edges by badgePadding but not the bottom,
                    // which leaves space at the top right corner for the badge circle.
                    rect.set(
                        bounds.left + badgePadding,
                        bounds.top + badgePadding,
                        bounds.right - badgePadding,
                        bounds.bottom
                    )

                    drawBackground(
                        canvas,
                        R.drawable.theme_ic_pin_container_single_pin_shadow,
                        customBounds = rect
                    )
                    drawBackground(
                        canvas,
                        R.drawable.theme_ic_pin_container_single_pin_background,
                        pin.background,
                        customBounds = rect
                    )
                    // The icon is drawn with its bottom raised by one grid unit, and then the
                    // bottom is restored so the frame covers the full inset area.
                    rect.bottom = bounds.bottom - badgeGridUnit
                    drawPin(canvas, pin, rect)
                    rect.bottom = bounds.bottom
                    drawBackground(
                        canvas,
                        R.drawable.theme_ic_pin_container_single_pin_frame,
                        customBounds = rect
                    )

                    // Counts above nine are shown as "9+". For example, 12 becomes "9+" and 3
                    // stays "3".
                    val notificationText = if (pin.badgeCount > 9) {
                        "9+"
                    } else {
                        pin.badgeCount.toString()
                    }

                    canvas.drawCircle(
                        (bounds.right - badgeGridUnit * 2).toFloat(),
                        (bounds.top + badgeGridUnit * 2f),
                        badgeRadius.toFloat(),
                        badgeBackgroundPaint
                    )
                    // Same circle again with the stroke paint, so the outline sits over the fill.
                    canvas.drawCircle(
                        (bounds.right - badgeGridUnit * 2).toFloat(),
                        (bounds.top + badgeGridUnit * 2f),
                        badgeRadius.toFloat(),
                        badgeBackgroundBorderPaint
                    )
                    // The wider "9+" text starts 3 grid units from the right edge instead of 2.6,
                    // so it stays roughly centred in the circle.
                    canvas.drawText(
                        notificationText,
                        (bounds.right - badgeGridUnit * (if (notificationText == "9+") 3f else 2.6f)),
                        (bounds.top + badgeGridUnit * 2.7f),
                        badgeTextPaint
                    )
                } else {
                    drawBackground(
                        canvas,
                        R.drawable.theme_ic_pin_container_single_pin_shadow
                    )
                    drawBackground(
                        canvas,
                        R.drawable.theme_ic_pin_container_single_pin_background,
                        pin.background
                    )
                    rect.set(bounds.left, bounds.top, bounds.right, bounds.right)
                    drawPin(canvas, pin, rect)
                    drawBackground(
                        canvas,
                        R.drawable.theme_ic_pin_container_single_pin_frame
                    )
                }
            }

            2 -> {
                drawBackground(
                    canvas,
                    R.drawable.theme_ic_pin_container_two_pins_background
                )
                // Cell positions come from iconPadding alone, not from bounds. For example, with
                // an icon size of 24, padding 4 and inner padding 2, the first cell is [4,4,28,28]
                // and the second is [30,4,54,28].
                rect.set(iconPadding, iconPadding, iconSizeWithPadding, iconSizeWithPadding)
                drawPin(canvas, pins[0], rect)
                rect.offset(iconTravelDistance, 0)
                drawPin(canvas, pins[1], rect)
            }

            else -> {
                drawBackground(
                    canvas,
                    R.drawable.theme_ic_pin_container_pins_background
                )
                // Three or more pins use a two-by-two grid. With the same numbers, the third cell
                // is [4,30,28,54] and the fourth is [30,30,54,54]. With exactly three pins the
                // fourth cell stays empty.
                rect.set(iconPadding, iconPadding, iconSizeWithPadding, iconSizeWithPadding)
                drawPin(canvas, pins[0], rect)
                rect.offset(iconTravelDistance, 0)
                drawPin(canvas, pins[1], rect)
                rect.offset(-iconTravelDistance, iconTravelDistance)
                drawPin(canvas, pins[2], rect)
                rect.offset(iconTravelDistance, 0)

                if (pins.size == 4) {
                    drawPin(canvas, pins[3], rect)
                } else if (pins.size > 4) {
                    canvas.drawCircle(
                        rect.exactCenterX(),
                        rect.exactCenterY(),
                        rect.width() / 2f,
                        moreBackgroundPaint
                    )

                    rectF.set(rect)
                    // Counts the pins that get no icon of their own, including the one the circle
                    // replaces. For example, 6 pins show three icons and "+3".
                    val notificationText = "+${pins.size - 4 + 1}"
                    // For a moment, right holds the text width and bottom holds the text height,
                    // not edge positions.
                    rectF.right = moreTextPaint.measureText(notificationText)
                    rectF.bottom = moreTextPaint.descent() - moreTextPaint.ascent()
                    // Centres the text box in the cell. For example, a cell 24 wide with text 10
                    // wide moves left by 7.
                    rectF.left += (rect.width() - rectF.right) / 2f
                    rectF.top += (rect.height() - rectF.bottom) / 2f
                    // The baseline is the box top minus the ascent, because ascent is negative and
                    // the glyphs must sit inside the box.
                    canvas.drawText(
                        notificationText,
                        rectF.left,
                        rectF.top - moreTextPaint.ascent(),
                        moreTextPaint
                    )
                }
            }
        }
    }

    /**
     * Pin is a data class, so two containers are equal when their pins match in order on drawable,
     * background and badgeCount. hashCode below follows the same rule.
     */
    override fun equals(other: Any?) = other is PinContainer && pins == other.pins

    /**
     * Alpha and colour filters are rejected with an exception, so callers must not apply them to
     * this drawable.
     */
    override fun setAlpha(alpha: Int) =
        throw UnsupportedOperationException("We don't support this")

    override fun getOpacity(): Int =
        PixelFormat.UNKNOWN

    override fun setColorFilter(colorFilter: ColorFilter?) =
        throw UnsupportedOperationException("We don't support this")

    /**
     * Matches the draw cases: a badged single pin has its own size, and every count of three or
     * more shares the grid size.
     */
    override fun getIntrinsicHeight(): Int =
        when (pins.size) {
            1 -> application.resources.getDimensionPixelSize(
                if (pins[0].shouldDisplayBadge) {
                    R.dimen.theme_pin_container_1_height_badge
                } else {
                    R.dimen.theme_pin_container_1_height
                }
            )
            2 -> application.resources.getDimensionPixelSize(R.dimen.theme_pin_container_2_height)
            else -> application.resources.getDimensionPixelSize(R.dimen.theme_pin_container_4_height)
        }

    override fun getIntrinsicWidth(): Int =
        when (pins.size) {
            1 -> application.resources.getDimensionPixelSize(
                if (pins[0].shouldDisplayBadge) {
                    R.dimen.theme_pin_container_1_width_badge
                } else {
                    R.dimen.theme_pin_container_1_width
                }
            )
            2 -> application.resources.getDimensionPixelSize(R.dimen.theme_pin_container_2_width)
            else -> application.resources.getDimensionPixelSize(R.dimen.theme_pin_container_4_width)
        }

    override fun hashCode(): Int = pins.hashCode()

    companion object

    data class Pin(
        val drawable: Drawable?,
        @ColorInt val background: Int,
        val badgeCount: Int = 0
    ) {

        /**
         * Computed once at construction from badgeCount. Because it is declared in the class body,
         * it is not part of the data class equality.
         */
        val shouldDisplayBadge = badgeCount > 0
    }
}
