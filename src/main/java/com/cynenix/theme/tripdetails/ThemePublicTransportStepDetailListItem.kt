/*
 * A ConstraintLayout that inflates one public transport step layout into itself. Each part of the
 * step is a property whose setter stores the value and writes it at once into the matching child
 * view: times, platforms, stop names, line pill, head sign, messages and colours. The init block
 * inflates first. Only when XML attributes are given does it push each styled attribute through
 * those setters. Intermediate stops sit in a RecyclerView fed by a private adapter, whose data,
 * circle colour and click callback are set through this class. Tapping the summary row shows or
 * hides that list and swaps the chevron to match.
 */
package com.cynenix.theme.tripdetails

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.core.widget.ImageViewCompat
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cynenix.utils.getDrawableCompat
import com.cynenix.theme.R
import com.cynenix.theme.widget.ThemeLinePill
import com.cynenix.theme.widget.ThemeOneLineListItem

/**
 * Both constructor parameters go to ConstraintLayout and are read again in init, where a null
 * attrs means no styled attribute is applied.
 */
class ThemePublicTransportStepDetailListItem
constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    // Every setter below calls findViewById each time, so it can only work after init has inflated
    // the layout. Property initializers do not run setters, which is why these defaults never
    // touch the views. Getters return the stored field, not what the child view currently shows.
    var startTimeText: CharSequence = ""
        set(value) {
            field = value
            findViewById<TextView>(R.id.startTime).text = field
        }

    var endTimeText: CharSequence = ""
        set(value) {
            field = value
            findViewById<TextView>(R.id.endTime).text = field
        }

    var startPlatformNumberText: String = ""
        set(value) {
            field = value
            findViewById<TextView>(R.id.startPlatformNumber).text = field
        }

    var endPlatformNumberText: String = ""
        set(value) {
            field = value
            findViewById<TextView>(R.id.endPlatformNumber).text = field
        }

    var startNameText: String = ""
        set(value) {
            field = value
            findViewById<TextView>(R.id.startName).text = field
        }

    var endNameText: String = ""
        set(value) {
            field = value
            findViewById<TextView>(R.id.endName).text = field
        }

    var warningMessageText: String = ""
        set(value) {
            field = value
            // isNotBlank hides the container for whitespace-only text such as "  ", just as for an
            // empty string. The text is still written into the message view either way.
            findViewById<LinearLayout>(R.id.warningContainer).visibility = if (field.isNotBlank()) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.warningMessage).text = field
        }

    var infoMessageText: String = ""
        set(value) {
            field = value
            // Same blank rule as the warning, but only the info TextView itself is hidden, since
            // there is no separate container.
            findViewById<TextView>(R.id.infoMessage).visibility = if (field.isNotBlank()) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.infoMessage).text = field
        }

    var timeAndStopsSummaryText = ""
        set(value) {
            field = value
            findViewById<ThemeOneLineListItem>(R.id.timeAndStopsSummary).primaryText = field
        }

    var typeDrawable: Drawable? = null
        set(value) {
            field = value
            findViewById<AppCompatImageView>(R.id.typeIcon).setImageDrawable(field)
        }

    var lineIconText: String = ""
        set(value) {
            field = value
            findViewById<ThemeLinePill>(R.id.lineIcon).title = field
        }

    var headSignText: String = ""
        set(value) {
            field = value
            findViewById<TextView>(R.id.headSign).text = field
        }

    // ColorStateList.valueOf gives the circle icon one tint for every view state.
    var startStopCircleColor: Int = Color.BLACK
        set(value) {
            field = value
            ImageViewCompat.setImageTintList(findViewById<AppCompatImageView>(R.id.startStopCircle), ColorStateList.valueOf(field))
        }

    var endStopCircleColor: Int = Color.BLACK
        set(value) {
            field = value
            ImageViewCompat.setImageTintList(findViewById<AppCompatImageView>(R.id.endStopCircle), ColorStateList.valueOf(field))
        }

    var lineIconTextColor: Int = Color.WHITE
        set(value) {
            field = value
            findViewById<ThemeLinePill>(R.id.lineIcon).textColor = field
        }

    var lineIconFillColor: Int = Color.BLACK
        set(value) {
            field = value
            findViewById<ThemeLinePill>(R.id.lineIcon).fillColor = field
        }

    var lineIconOutlineColor: Int = Color.BLACK
        set(value) {
            field = value
            findViewById<ThemeLinePill>(R.id.lineIcon).outlineColor = field
        }

    // The default is read from the theme_error colour resource during construction, using the
    // constructor context.
    var warningMessageIconColor: Int = ContextCompat.getColor(context, R.color.theme_error)
        set(value) {
            field = value
            findViewById<LinearLayout>(R.id.warningContainer).visibility = View.VISIBLE
            ImageViewCompat.setImageTintList(findViewById<AppCompatImageView>(R.id.warningMessageIcon), ColorStateList.valueOf(field))
        }

    var verticalLineConnectionColor: Int = Color.BLACK
        set(value) {
            field = value
            // The background of stopsCircleContainer carries the connecting colour. The same
            // colour is handed to the adapter as circleColor. Rows are rebound with
            // notifyItemRangeChanged(0, itemCount) only when it differs, so setting the same
            // colour twice rebinds nothing the second time.
            ViewCompat.setBackground(findViewById<View>(R.id.stopsCircleContainer), ColorDrawable(value))
            with(intermediateStopsAdapter) {
                if (value != circleColor) {
                    circleColor = value
                    notifyItemRangeChanged(0, itemCount)
                }
            }
        }

    // This is declared before init because property initializers and init blocks run in source
    // order. Init calls the verticalLineConnectionColor setter, which uses this adapter, so moving
    // the declaration below init would leave it unset there.
    private val intermediateStopsAdapter: ThemePublicTransportIntermediateStopsAdapter = ThemePublicTransportIntermediateStopsAdapter()

    // A null or empty list clears the summary row's trailing icon, so no chevron shows. The list,
    // null included, is passed to the adapter as it is.
    fun setIntermediateStops(intermediateStops: List<Any>?) {
            if (intermediateStops == null || intermediateStops.isEmpty()) {
                findViewById<ThemeOneLineListItem>(R.id.timeAndStopsSummary).trailingIcon = null
            }
            with(intermediateStopsAdapter) {
                this.intermediateStops = intermediateStops
                if (this.circleColor != this.circleColor) {
                    this.circleColor = this.circleColor
                    notifyItemRangeChanged(0, itemCount)
                }
                // Rebinds every row after the list is replaced, whatever its size.
                notifyDataSetChanged()
            }
        }

    // Passing null removes the callback. The function is only stored on the adapter, which decides
    // when it is invoked.
    fun setOnIntermediateStopClick(clickListener: ((Int, View) -> Unit)?) {
        intermediateStopsAdapter.clickListener = clickListener
    }

    init {

        View.inflate(context, R.layout.theme_view_pt_step_detail, this)
        setBackgroundColor(ContextCompat.getColor(context, R.color.theme_backgroundMain))
        // Sets a vertical, non-reversed list that starts GONE, so the step appears collapsed until
        // the summary row is tapped.
        findViewById<RecyclerView>(R.id.intermediateStops).layoutManager = LinearLayoutManager(context, 1, false)
        findViewById<RecyclerView>(R.id.intermediateStops).visibility = View.GONE
        // Without attrs no setter runs here, so the views keep whatever the layout file gives
        // them.
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThemePublicTransportStepDetailListItem, 0, 0)

            startTimeText = typedArray.getString(R.styleable.ThemePublicTransportStepDetailListItem_theme_startTimeText) ?: ""
            endTimeText = typedArray.getString(R.styleable.ThemePublicTransportStepDetailListItem_theme_endTimeText) ?: ""
            startPlatformNumberText = typedArray.getString(R.styleable.ThemePublicTransportStepDetailListItem_theme_startPlatformNumberText) ?: ""
            headSignText = typedArray.getString(R.styleable.ThemePublicTransportStepDetailListItem_theme_headSignText) ?: ""
            timeAndStopsSummaryText = typedArray.getString(R.styleable.ThemePublicTransportStepDetailListItem_theme_timeAndStopsSummaryText) ?: ""
            warningMessageText = typedArray.getString(R.styleable.ThemePublicTransportStepDetailListItem_theme_warningMessageText) ?: ""
            infoMessageText = typedArray.getString(R.styleable.ThemePublicTransportStepDetailListItem_theme_infoMessageText) ?: ""
            endNameText = typedArray.getString(R.styleable.ThemePublicTransportStepDetailListItem_theme_endNameText) ?: ""
            startNameText = typedArray.getString(R.styleable.ThemePublicTransportStepDetailListItem_theme_startNameText) ?: ""
            endPlatformNumberText = typedArray.getString(R.styleable.ThemePublicTransportStepDetailListItem_theme_endPlatformNumberText) ?: ""
            lineIconText = typedArray.getString(R.styleable.ThemePublicTransportStepDetailListItem_theme_lineIconText) ?: ""
            // Using the current property value as the fallback means a missing attribute still
            // runs the setter. For example, the default black tint is then pushed onto the start
            // circle.
            startStopCircleColor = typedArray.getColor(R.styleable.ThemePublicTransportStepDetailListItem_theme_startStopCircleColor, startStopCircleColor)
            endStopCircleColor = typedArray.getColor(R.styleable.ThemePublicTransportStepDetailListItem_theme_endStopCircleColor, endStopCircleColor)
            lineIconTextColor = typedArray.getColor(R.styleable.ThemePublicTransportStepDetailListItem_theme_lineIconTextColor, lineIconTextColor)
            lineIconFillColor = typedArray.getColor(R.styleable.ThemePublicTransportStepDetailListItem_theme_lineIconFillColor, lineIconFillColor)
            lineIconOutlineColor = typedArray.getColor(R.styleable.ThemePublicTransportStepDetailListItem_theme_lineIconOutlineColor, lineIconOutlineColor)
            verticalLineConnectionColor = typedArray.getColor(R.styleable.ThemePublicTransportStepDetailListItem_theme_verticalLineConnectionColor, verticalLineConnectionColor)

            // getResourceId returns the -1 fallback when the attribute is absent, which leaves
            // typeDrawable null.
            val typeDrawableRes = typedArray.getResourceId(R.styleable.ThemePublicTransportStepDetailListItem_theme_typeDrawable, -1)
            typeDrawable =
                if (typeDrawableRes != -1) context.getDrawableCompat(typeDrawableRes)
                else null

            // The TypedArray is recycled only after all reads are done; it must not be read from
            // afterwards.
            typedArray.recycle()
        }

        // Toggles the intermediate stops list and updates the chevron accordingly
        findViewById<ThemeOneLineListItem>(R.id.timeAndStopsSummary).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // showTime is true only when the adapter holds rows. With 3 stops and the list
                // GONE, expand is true, the list turns VISIBLE and the chevron points up. A second
                // tap gives GONE and a down chevron. With 0 stops the list still toggles, but the
                // icon is null.
                val showTime = intermediateStopsAdapter.itemCount > 0
                val expand = findViewById<RecyclerView>(R.id.intermediateStops).visibility != View.VISIBLE
                findViewById<RecyclerView>(R.id.intermediateStops).visibility = if (expand) View.VISIBLE else View.GONE

                val icon  =
                    if (showTime && expand) context.getDrawableCompat(R.drawable.theme_trip_details_chevron_up)
                    else if (showTime && !expand) context.getDrawableCompat(R.drawable.theme_trip_details_chevron_down)
                    else null

                findViewById<ThemeOneLineListItem>(R.id.timeAndStopsSummary).trailingIcon = icon
            }
        })

        // The adapter is attached last. By this point the setters above have already given it its
        // colour.
        findViewById<RecyclerView>(R.id.intermediateStops).adapter = intermediateStopsAdapter
    }

}
