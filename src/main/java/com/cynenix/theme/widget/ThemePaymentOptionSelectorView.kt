package com.cynenix.theme.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cynenix.theme.R
import com.cynenix.theme.ThemeButton
import com.cynenix.theme.divider.ThemeListItemDivider
import com.cynenix.theme.model.ThemePaymentOption

/**
 * Displays a list view of ThemePaymentOption items
 *
 * List is populated by setting the {@link ThemePaymentOptionSelectorView#paymentOptions} property
 * with a List<ThemePaymentOption> object.
 *
 * In response to user interaction, you can set a listener for the view to using the {@link
 * ThemePaymentOptionSelectorView#setOnPaymentOptionSelected} method.
 *
 * xml attributes:
 *
 * - {@code theme_close_button_text} : The text displayed in the cancel button
 */
class ThemePaymentOptionSelectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Declared above init so it exists when init attaches it to the RecyclerView. paymentOptions
     * also relies on it.
     */
    private val adapter: PaymentOptionAdapter = PaymentOptionAdapter()

    var closeButtonText: String? = null
        set(value) {
            field = value
            findViewById<ThemeButton>(R.id.cancelButton).text = value
        }

    var paymentOptions: List<ThemePaymentOption>? = null
        set(value) {
            field = value
            // Every new list, including null, is handed to the adapter.
            this.adapter.submitList(value)
        }

    init {
        ViewGroup.inflate(context, R.layout.theme_view_payment_option_selector, this)

        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.ThemePaymentOptionSelectorView,
                0,
                0
            )
            // Without attrs this is never set, and the cancel button keeps the text from the
            // layout.
            typedArray.getString(R.styleable.ThemePaymentOptionSelectorView_theme_close_button_text)
                ?.let { closeButtonText = it }
            typedArray.recycle()
        }

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.paymentOptionsList).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.paymentOptionsList).adapter = this.adapter
        // The divider takes its orientation from the same layout manager, so the two stay in step.
        findViewById<RecyclerView>(R.id.paymentOptionsList).addItemDecoration(
            ThemeListItemDivider(
                context,
                layoutManager.orientation
            )
        )
    }

    /**
     * Specify the callback to be notified when the close button is tapped
     * @param listener the OnClickListener instance
     */
    fun setOnCancelListener(listener: OnClickListener?) {
        // Passing null removes the previous listener.
        findViewById<ThemeButton>(R.id.cancelButton).setOnClickListener(listener)
    }

    /**
     * Specify the callback to be notified when the user taps a list item
     *
     * @param listener Called with a parameter that indicates the array index selected
     */
    fun setOnPaymentOptionSelected(listener: ((Int) -> Unit)?) {
        // The listener is held by the adapter, which calls it with the index of the tapped item.
        this.adapter.selectListener = listener
    }
}
