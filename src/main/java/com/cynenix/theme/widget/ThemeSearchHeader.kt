/*
 * Compound search header holding an origin field and a destination field inside cards, built by
 * inflating a layout into this ConstraintLayout and then reading XML attributes. The init block
 * must inflate first, because the collapse switch, the hint setters and the origin and destination
 * fields all look up child views by id. Collapsing restyles the cards and fields into a read-only
 * block whose taps go to the header itself. The focus and swap setters add visual feedback and
 * then forward to caller callbacks.
 */
package com.cynenix.theme.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.card.MaterialCardView
import com.cynenix.theme.R

class ThemeSearchHeader(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Both field references are assigned at the end of init, after inflation, and point at the
     * same views that the hint setters and focus listeners look up by id.
     */
    val origin: SuggestionEditText
    val destination: SuggestionEditText

    /**
     * Only true has an effect: false leaves every child as it is, so nothing in this method
     * restores the expanded look once applied.
     */
    fun setCollapsed(value: Boolean) {
        if (value) {
            findViewById<ImageView>(R.id.continuationCircle).visibility = View.VISIBLE

            findViewById<MaterialCardView>(R.id.originSearchParent).apply {
                setCardBackgroundColor(getColorCompat(context, R.color.theme_secondary))
                // The origin card gets top padding but no bottom padding, and the destination card
                // mirrors this, so the two cards meet flush and read as one block.
                setContentPadding(
                    resources.getDimensionPixelOffset(R.dimen.theme_gridunit_1_5),
                    resources.getDimensionPixelOffset(R.dimen.theme_gridunit_1),
                    resources.getDimensionPixelOffset(R.dimen.theme_gridunit_0_5),
                    0
                )
            }

            findViewById<SuggestionEditText>(R.id.originSearch).apply {
                // With focus disabled the field cannot be edited, and its click listener forwards
                // taps to the header's own click handling, so one listener set on the header
                // serves both fields.
                isFocusable = false
                isFocusableInTouchMode = false
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.theme_search_header_collapsed_text_size)
                )
                setClearIconVisibility(false)
                setOnClickListener { this@ThemeSearchHeader.performClick() }
            }

            findViewById<MaterialCardView>(R.id.destinationSearchParent).apply {
                setCardBackgroundColor(getColorCompat(context, R.color.theme_secondary))
                (layoutParams as ConstraintLayout.LayoutParams).apply {
                    // Zeroing the top margin removes the gap between the two cards, and
                    // reassigning layoutParams makes the card request a new layout with the
                    // change.
                    topMargin = 0
                    layoutParams = this
                }
                setContentPadding(
                    resources.getDimensionPixelOffset(R.dimen.theme_gridunit_1_5),
                    0,
                    resources.getDimensionPixelOffset(R.dimen.theme_gridunit_0_5),
                    resources.getDimensionPixelOffset(R.dimen.theme_gridunit_1)
                )
            }

            findViewById<SuggestionEditText>(R.id.destinationSearch).apply {
                isFocusable = false
                isFocusableInTouchMode = false
                setClearIconVisibility(false)
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.theme_search_header_collapsed_text_size)
                )
                setOnClickListener { this@ThemeSearchHeader.performClick() }
            }

            findViewById<MaterialCardView>(R.id.collapsedBackground).apply {
                setCardBackgroundColor(getColorCompat(context, R.color.theme_secondary))
            }

            (findViewById<AppCompatImageButton>(R.id.switchSuggestion)
                .layoutParams as ConstraintLayout.LayoutParams).apply {
                // Places the swap button just left of the filter button, centred vertically by the
                // 0.5 bias.
                endToStart = findViewById<AppCompatImageButton>(R.id.filter).id
                verticalBias = 0.5f
                marginEnd = resources.getDimensionPixelOffset(R.dimen.theme_gridunit_1_5)
                findViewById<ImageButton>(R.id.switchSuggestion).layoutParams = this
            }

            (findViewById<AppCompatImageButton>(R.id.filter)
                .layoutParams as ConstraintLayout.LayoutParams).apply {
                verticalBias = 0.5f
                findViewById<ImageButton>(R.id.filter).layoutParams = this
            }
        }
    }

    /**
     * The parts of the header that move as shared elements to the next screen, each with its
     * transition name.
     */
    fun getSharedElementsList(): List<Pair<View, String>> =
        listOf(
            R.id.continuationCircle, R.id.collapsedBackground, R.id.originSearchParent,
            R.id.destinationSearchParent, R.id.originSearch, R.id.destinationSearch
        ).map { findViewById<View>(it) }.map { it to it.transitionName }

    var originHint: String = ""
        set(originHint) {
            // The backing field keeps the value for reads, and the setter copies it onto the
            // inflated field; the initial empty string is stored directly and never reaches the
            // view.
            field = originHint
            findViewById<SuggestionEditText>(R.id.originSearch).hint = originHint
        }

    var destinationHint: String = ""
        set(destinationHint) {
            field = destinationHint
            findViewById<SuggestionEditText>(R.id.destinationSearch).hint = destinationHint
        }

    fun setOnDestinationFocusChangeListener(onFocusChangeListener: (v: View, hasFocus: Boolean) -> Unit) {
        // Installing this replaces any focus listener already on the field; the card turns
        // secondary when the field is focused and background-info otherwise, before the caller's
        // callback runs.
        findViewById<SuggestionEditText>(R.id.destinationSearch).setOnFocusChangeListener { v, hasFocus ->
            findViewById<MaterialCardView>(R.id.destinationSearchParent).setCardBackgroundColor(
                getColorCompat(
                    context,
                    if (hasFocus) R.color.theme_secondary
                    else R.color.theme_backgroundInfo
                )
            )
            onFocusChangeListener(v, hasFocus)
        }
    }

    fun setOnOriginFocusChangeListener(onFocusChangeListener: (v: View, hasFocus: Boolean) -> Unit) {
        findViewById<SuggestionEditText>(R.id.originSearch).setOnFocusChangeListener { v, hasFocus ->
            findViewById<MaterialCardView>(R.id.originSearchParent).setCardBackgroundColor(
                getColorCompat(
                    context,
                    if (hasFocus) R.color.theme_secondary
                    else R.color.theme_backgroundInfo
                )
            )
            onFocusChangeListener(v, hasFocus)
        }
    }

    fun setOnSwapListener(onSwapListener: () -> Unit) {
        findViewById<AppCompatImageButton>(R.id.switchSuggestion).setOnClickListener { view ->
            if (view.rotation == 0f) {
                view.animate().rotation(180f).setDuration(500).start()
            } else {
                view.animate().rotation(0f).setDuration(500).start()
            }
            onSwapListener.invoke()
        }
    }

    init {
        View.inflate(context, R.layout.theme_search_header, this)
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.ThemeSearchHeader, 0, 0).apply {
                // Attributes are applied only when the header is inflated from XML; without them
                // it stays expanded with empty hints, and recycle comes after every read.
                setCollapsed(getBoolean(R.styleable.ThemeSearchHeader_theme_isCollapsed, false))
                originHint = getString(R.styleable.ThemeSearchHeader_theme_originHint) ?: ""
                destinationHint =
                    getString(R.styleable.ThemeSearchHeader_theme_destinationHint) ?: ""
                recycle()
            }
        }
        origin = findViewById(R.id.originSearch)
        destination = findViewById(R.id.destinationSearch)
    }
}
