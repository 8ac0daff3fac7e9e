/*
 * Custom ConstraintLayout that inflates a trip-step layout into itself and exposes properties that
 * push text, colors, icons and rounded bitmaps straight into its child views. Each property keeps
 * its value in a backing field and writes it to the matching child, found by id on every set, so
 * the layout must already be inflated when a setter runs. The init block inflates first and then,
 * if XML attributes are present, reads them from the styleable array and assigns them through the
 * same setters before recycling the array. The image-view getters also look the child up on each
 * access rather than caching it.
 */
package com.cynenix.theme.tripdetails

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat

import com.cynenix.theme.R
import com.cynenix.theme.widget.ThemeLinePill

import kotlin.math.max

class ThemeOnDemandStepItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Assigning null clears the TextView's text; the same pattern holds for every text property
     * below.
     */
    var arrivalTimeText: String? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.arrivalTime).text = value
        }

    var vehicleNameText: String? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.vehicleName).text = value
        }

    var startTimeText: String? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.startTime).text = value
        }

    var startNameText: String? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.startName).text = value
        }

    /**
     * This value goes to the ThemeLinePill's title rather than to a TextView.
     */
    var lineIconText: String? = null
        set(value) {
            field = value
            findViewById<ThemeLinePill>(R.id.lineIcon).title = value
        }

    var headSignText: String? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.headSign).text = value
        }

    var endNameText: String? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.endName).text = value
        }

    var endTimeText: String? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.endTime).text = value
        }

    /**
     * The initializer does not run the setter, so the pill receives no text color until the first
     * assignment, such as the one made in init when attributes exist.
     */
    @ColorInt
    var lineIconTextColor = Color.WHITE
        set(value) {
            field = value
            findViewById<ThemeLinePill>(R.id.lineIcon).textColor = value
        }

    /**
     * One value drives both stop-circle tints, the container background and the pill fill, keeping
     * them matched; as with lineIconTextColor, the default Color.BLACK reaches the views only once
     * the property is assigned.
     */
    @ColorInt
    var color = Color.BLACK
        set(value) {
            field = value
            ImageViewCompat.setImageTintList(
                findViewById<AppCompatImageView>(R.id.startStopCircle),
                ColorStateList.valueOf(value)
            )
            ImageViewCompat.setImageTintList(
                findViewById<AppCompatImageView>(R.id.endStopCircle),
                ColorStateList.valueOf(value)
            )
            ViewCompat.setBackground(findViewById<View>(R.id.stopsCircleContainer), ColorDrawable(value))
            findViewById<ThemeLinePill>(R.id.lineIcon).fillColor = value
        }

    /**
     * Null clears the type icon.
     */
    var transitIcon: Drawable? = null
        set(value) {
            field = value
            findViewById<AppCompatImageView>(R.id.typeIcon).setImageDrawable(field)
        }

    /**
     * Corner radius is half the larger side, so a 64x64 bitmap gets radius 32 and renders as a
     * circle; a null image clears the view.
     */
    fun setStopEndBitmap(image: Bitmap?) {
        findViewById<AppCompatImageView>(R.id.virtualStopEnd).setImageDrawable(
            image?.let { bitmap ->
                RoundedBitmapDrawableFactory.create(resources, bitmap).apply {
                    setAntiAlias(true)
                    cornerRadius = max(bitmap.width, bitmap.height) / 2.0f
                }
            }
        )
    }

    /**
     * Mirrors setStopEndBitmap for the start image view.
     */
    fun setStopStartBitmap(image: Bitmap?) {
        findViewById<AppCompatImageView>(R.id.virtualStopStart).setImageDrawable(
            image?.let { bitmap ->
                RoundedBitmapDrawableFactory.create(resources, bitmap).apply {
                    setAntiAlias(true)
                    cornerRadius = max(bitmap.width, bitmap.height) / 2.0f
                }
            }
        )
    }

    /**
     * Exposes the child views so callers can set their images directly, bypassing the rounding
     * done by the bitmap setters.
     */
    val stopStartImageView: AppCompatImageView
        get() = findViewById(R.id.virtualStopStart)

    val stopEndImageView: AppCompatImageView
        get() = findViewById(R.id.virtualStopEnd)

    val vehicleImageView: AppCompatImageView
        get() = findViewById(R.id.vehicleImage)

    /**
     * The wrapper is installed even when listener is null, so the view still becomes clickable,
     * and a click then does nothing.
     */
    fun setVirtualStopStartClickListener(listener: (() -> Unit)?) {
        findViewById<AppCompatImageView>(R.id.virtualStopStart).setOnClickListener {
            listener?.invoke()
        }
    }

    fun setVirtualStopEndClickListener(listener: (() -> Unit)?) {
        findViewById<AppCompatImageView>(R.id.virtualStopEnd).setOnClickListener {
            listener?.invoke()
        }
    }

    init {
        // Inflating with this as root attaches the children directly to this view; every
        // findViewById in the setters depends on it, so it must come before any property is
        // assigned.
        LayoutInflater.from(context).inflate(R.layout.theme_view_od_step_detail, this)
        setBackgroundColor(ContextCompat.getColor(context, R.color.theme_backgroundMain))

        // With no attrs, all properties stay at their defaults and none of them is pushed to the
        // views.
        if (attrs != null) {
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.ThemeOnDemandStepItem, 0, 0)

            // getString returns null for an absent attribute, which clears the matching text.
            arrivalTimeText =
                typedArray.getString(R.styleable.ThemeOnDemandStepItem_theme_arrivalTimeText)
            vehicleNameText =
                typedArray.getString(R.styleable.ThemeOnDemandStepItem_theme_vehicleNameText)
            startTimeText =
                typedArray.getString(R.styleable.ThemeOnDemandStepItem_theme_startTimeText)
            startNameText =
                typedArray.getString(R.styleable.ThemeOnDemandStepItem_theme_startNameText)
            lineIconText =
                typedArray.getString(R.styleable.ThemeOnDemandStepItem_theme_lineIconText)
            headSignText =
                typedArray.getString(R.styleable.ThemeOnDemandStepItem_theme_headSignText)
            endNameText =
                typedArray.getString(R.styleable.ThemeOnDemandStepItem_theme_endNameText)
            endTimeText =
                typedArray.getString(R.styleable.ThemeOnDemandStepItem_theme_endTimeText)

            // Missing color attributes fall back to white and black, and unlike the property
            // initializers these values are applied to the views here.
            lineIconTextColor =
                typedArray.getColor(R.styleable.ThemeOnDemandStepItem_theme_lineTextColor, Color.WHITE)

            color =
                typedArray.getColor(R.styleable.ThemeOnDemandStepItem_theme_color, Color.BLACK)
            transitIcon =
                typedArray.getDrawable(R.styleable.ThemeOnDemandStepItem_theme_transitIcon)
            // An absent attribute skips the call; a drawable that is not a BitmapDrawable yields a
            // null bitmap and so clears the image.
            typedArray.getDrawable(R.styleable.ThemeOnDemandStepItem_theme_virtualStopImageStart)?.let {
                setStopStartBitmap((it as? BitmapDrawable)?.bitmap)
            }
            typedArray.getDrawable(R.styleable.ThemeOnDemandStepItem_theme_virtualStopImageEnd)?.let {
                setStopEndBitmap((it as? BitmapDrawable)?.bitmap)
            }
            // The vehicle image is set without rounding, and an absent attribute sets null.
            findViewById<AppCompatImageView>(R.id.vehicleImage).setImageDrawable(
                typedArray.getDrawable(R.styleable.ThemeOnDemandStepItem_theme_vehicleImage)
            )

            // Recycled only after every read, since the TypedArray must not be used once it is
            // recycled.
            typedArray.recycle()
        }
    }
}
