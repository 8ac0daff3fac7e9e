/*
 * Shows an expandable card made of a header item, a statistics bar, a divider and an icon-and-text
 * set, and forwards text from properties or XML attributes to those child views. Tapping the card
 * flips expanded. That shows or hides the divider and the icon set, recomputes the statistics
 * bar's visibility and notifies expandChangeListener. The statistics bar appears only when both
 * statisticsBarVisible and expanded are true, so updateStatisticsBar runs whenever either of them
 * changes.
 */
package com.cynenix.theme.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.cardview.widget.CardView

import com.cynenix.theme.R

class ThemeMoBeDetailCard : CardView {

    /**
     * The lookup happens on first access rather than at construction, because the child views
     * exist only after View.inflate in the constructor has run.
     */
    private val multiLineListItem: ThemeMultiLineListItem by lazy {
        findViewById<ThemeMultiLineListItem>(R.id.cardHeader)
    }
    private val statisticsBar: ThemeMoBeStatisticsBar by lazy {
        findViewById<ThemeMoBeStatisticsBar>(R.id.statisticsBar)
    }
    private val divider: View by lazy {
        findViewById<View>(R.id.divider)
    }
    private val textIconSet: ThemeMoBeTextIconSet by lazy {
        findViewById<ThemeMoBeTextIconSet>(R.id.textIconSet)
    }

    /**
     * Called with the new state only when expanded really changes, including changes made by a
     * tap.
     */
    var expandChangeListener: ((expanded: Boolean) -> Unit)? = null

    var expanded: Boolean = false
        set(value) {
            // Assigning the current value returns here, so it neither touches child visibility nor
            // calls the listener. The initial false therefore leaves the divider and icon set as
            // the layout defines them until the first real change.
            if(field == value) {
                return
            }
            field = value
            divider.visibility = if (field) VISIBLE else GONE
            textIconSet.visibility = if (field) VISIBLE else GONE
            updateStatisticsBar()
            expandChangeListener?.invoke(value)
        }

    var benefitTypeText: String? = null
        set(value) {
            field = value
            multiLineListItem.primaryText = value
        }

    var expirationText: String? = null
        set(value) {
            field = value
            multiLineListItem.secondaryText = value
        }

    var panelText: String? = null
        set(value) {
            field = value
            multiLineListItem.panelText = value
        }

    var availableLabelText: String? = null
        set(value) {
            field = value
            statisticsBar.availableLabelText = value
        }

    var usedLabelText: String? = null
        set(value) {
            field = value
            statisticsBar.usedLabelText = value
        }

    var includedLabelText: String? = null
        set(value) {
            field = value
            statisticsBar.includedLabelText = value
        }

    var availableAmountText: String? = null
        set(value) {
            field = value
            statisticsBar.availableAmountText = value
        }

    var usedAmountText: String? = null
        set(value) {
            field = value
            statisticsBar.usedAmountText = value
        }

    var includedAmountText: String? = null
        set(value) {
            field = value
            statisticsBar.includedAmountText = value
        }

    /**
     * Combined with expanded in updateStatisticsBar, so setting this to true on a collapsed card
     * still keeps the bar hidden.
     */
    var statisticsBarVisible: Boolean = true
        set(value) {
            field = value
            updateStatisticsBar()
        }

    var mspDescriptionText: String? = null
        set(value) {
            field = value
            textIconSet.descriptionText = value
        }

    fun setMspIconsFromUrls(urls: List<String>) = textIconSet.setMspIconsFromUrls(urls)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null)
            : super(context, attrs) {
        View.inflate(context, R.layout.theme_view_mobe_detail_card, this)
        cardElevation = resources.getDimensionPixelSize(R.dimen.theme_elevation_content_default).toFloat()
        radius = resources.getDimensionPixelSize(R.dimen.theme_gridunit_0_5).toFloat()

        // Each assignment below goes through its setter, so the XML values reach the child views.
        // Unset string attributes give null, and statisticsBarVisible defaults to true.
        if (attrs != null) {
            val a = getContext().obtainStyledAttributes(attrs, R.styleable.ThemeMoBeDetailCard, 0, 0)
            benefitTypeText = a.getString(R.styleable.ThemeMoBeDetailCard_theme_benefitType)
            expirationText = a.getString(R.styleable.ThemeMoBeDetailCard_theme_expiration)
            panelText = a.getString(R.styleable.ThemeMoBeDetailCard_theme_panel)
            availableLabelText = a.getString(R.styleable.ThemeMoBeDetailCard_theme_availableLabelText)
            usedLabelText = a.getString(R.styleable.ThemeMoBeDetailCard_theme_usedLabelText)
            includedLabelText = a.getString(R.styleable.ThemeMoBeDetailCard_theme_includedLabelText)
            availableAmountText = a.getString(R.styleable.ThemeMoBeDetailCard_theme_availableAmountText)
            usedAmountText = a.getString(R.styleable.ThemeMoBeDetailCard_theme_usedAmountText)
            includedAmountText = a.getString(R.styleable.ThemeMoBeDetailCard_theme_includedAmountText)
            mspDescriptionText = a.getString(R.styleable.ThemeMoBeDetailCard_theme_mspDescription)
            statisticsBarVisible = a.getBoolean(R.styleable.ThemeMoBeDetailCard_theme_statisticsBarVisible, true)

            a.recycle()
        }

        // Each tap toggles expanded through its setter, so visibility and the listener stay in
        // step.
        setOnClickListener { expanded = !expanded }

        // Clearing the header's own background lets the card color set on the next line show
        // behind it.
        multiLineListItem.background = null
        setBackgroundColor(getColorCompat(context, R.color.theme_backgroundMain))
    }

    /**
     * Example: with statisticsBarVisible true and expanded false the bar is GONE. A tap sets
     * expanded to true and the bar becomes VISIBLE. Setting statisticsBarVisible to false then
     * hides it again whatever the expansion.
     */
    fun updateStatisticsBar() {
        statisticsBar.visibility = if (statisticsBarVisible && expanded) VISIBLE else GONE
    }
}
