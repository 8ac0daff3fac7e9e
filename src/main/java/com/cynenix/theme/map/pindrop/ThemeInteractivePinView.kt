/*
 * Bubble, loader and pin are stacked vertically and centred horizontally, and all visibility is
 * set in the state setter, so callers change the look only by assigning state.
 */
package com.cynenix.theme.map.pindrop

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.cynenix.theme.R
import com.cynenix.theme.widget.ThemeLoader

/**
 * The pin in the middle of a map on which a place is picked. While the map moves it shows the
 * bare pin, while the address loads a loader, and once settled the address in a bubble above the
 * pin; a tap on an enabled bubble reaches [onPinClickedListener].
 */
class ThemeInteractivePinView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    sealed class State {
        object Interacting : State()
        object Loading : State()
        /**
         * Settled() with a null address1 keeps the bubble hidden; a null addressTag only hides the
         * tag line above the address.
         */
        data class Settled(
            val address1: String? = null,
            val addressTag: String? = null,
            val enabled: Boolean = true
        ) : State()
    }

    var onPinClickedListener: (() -> Unit)? = null

    private val bubble = LinearLayout(context).apply {
        orientation = VERTICAL
        background = ContextCompat.getDrawable(context, R.drawable.theme_dialog_background)
        val padding = resources.getDimensionPixelSize(R.dimen.theme_gridunit_1)
        setPadding(padding, padding, padding, padding)
        // The check reads the bubble's own enabled flag, which a Settled state sets, so taps are
        // ignored while enabled is false.
        setOnClickListener { if (isEnabled) onPinClickedListener?.invoke() }
    }
    private val addressTagView = TextView(context).apply {
        TextViewCompat.setTextAppearance(this, R.style.ThemeText_Description)
    }
    private val addressView = TextView(context).apply {
        TextViewCompat.setTextAppearance(this, R.style.ThemeText_Body1)
    }
    private val loader = ThemeLoader(context)
    private val pin = ImageView(context).apply {
        setImageDrawable(ContextCompat.getDrawable(context, R.drawable.theme_ic_place))
    }

    var state: State = State.Interacting
        set(value) {
            field = value
            when (value) {
                State.Interacting -> {
                    // INVISIBLE rather than GONE keeps the bubble's space in this layout.
                    bubble.visibility = View.INVISIBLE
                    loader.visibility = View.GONE
                }
                State.Loading -> {
                    bubble.visibility = View.INVISIBLE
                    loader.visibility = View.VISIBLE
                }
                is State.Settled -> {
                    loader.visibility = View.GONE
                    addressTagView.text = value.addressTag
                    addressTagView.visibility = if (value.addressTag == null) View.GONE else View.VISIBLE
                    addressView.text = value.address1
                    bubble.isEnabled = value.enabled
                    bubble.alpha = if (value.enabled) 1f else 0.5f
                    bubble.visibility = if (value.address1 == null) View.INVISIBLE else View.VISIBLE
                }
            }
        }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        bubble.addView(addressTagView)
        bubble.addView(addressView)
        addView(bubble)
        addView(loader)
        addView(pin)
        // A property's initial value does not run its setter, so this assignment is what hides the
        // bubble and loader at start; the child views are declared above, so they exist when it
        // runs.
        state = State.Interacting
    }
}
