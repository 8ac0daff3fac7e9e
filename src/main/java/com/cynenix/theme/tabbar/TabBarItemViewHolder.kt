/*
 * Renders one tab in one of two layouts, fading unselected tabs to 0.4 alpha. Default shows only
 * the icon and loads a remote URL with Picasso, falling back to the item's drawable. WithLabels
 * always shows the fallback drawable, plus duration and price text or an indicator for each label
 * state. Both bind methods cast the icon to RemoteIcon, so they expect a non-null RemoteIcon on
 * every item. Holders are recycled, so every branch resets each view it touches rather than
 * relying on the layout's defaults.
 */
package com.cynenix.theme.tabbar

import android.util.TypedValue
import android.view.View
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.theme.R
import com.cynenix.utils.gone
import com.cynenix.utils.visible
import com.cynenix.utils.visibleIf
import com.squareup.picasso.Picasso

internal sealed class TabBarItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    abstract fun bind(item: TabBarItem, selected: Boolean, width: Int)

    class Default(val view: View) : TabBarItemViewHolder(view) {
        override fun bind(item: TabBarItem, selected: Boolean, width: Int) {
            itemView.run {
                // The ImageView with id selector holds the icon, and its alpha marks the
                // selection.
                itemView.findViewById<ImageView>(R.id.selector).alpha = if (selected) 1f else 0.4f

                (item.icon as TabBarItem.Icon.RemoteIcon).url?.let {
                    val url = if (URLUtil.isValidUrl(it)) it else null

                    if (url != null) {
                        // Picasso shows the loading drawable while the request runs and swaps in
                        // the fallback drawable if the load fails.
                        Picasso.with(context)
                                .load(url)
                                .apply {
                                    placeholder(ContextCompat.getDrawable(view.context, R.drawable.theme_tab_bar_loding))

                                    error((item.icon as TabBarItem.Icon.RemoteIcon).fallback)
                                }
                                .into(findViewById<ImageView>(R.id.selector))
                    } else {
                        findViewById<ImageView>(R.id.selector).setImageDrawable((item.icon as TabBarItem.Icon.RemoteIcon).fallback)
                    }
                } ?: findViewById<ImageView>(R.id.selector).setImageDrawable((item.icon as TabBarItem.Icon.RemoteIcon).fallback)

                // The width is set again on each bind because a recycled holder may carry a width
                // from before the last setItems call.
                itemView.layoutParams.width = width

                requestLayout()
            }
        }
    }


    class WithLabels(view: View) : TabBarItemViewHolder(view) {
        override fun bind(item: TabBarItem, selected: Boolean, width: Int) {
            // One alpha value is applied to the icon, both texts and both indicators, so a whole
            // tab dims together.
            val alpha = if (selected) 1f else 0.4f

            itemView.run {
                findViewById<ImageView>(R.id.selector).alpha = alpha
                findViewById<TextView>(R.id.labelDuration).alpha = alpha
                findViewById<TextView>(R.id.labelPrice).alpha = alpha
                findViewById<View>(R.id.noDataIndicator).alpha = alpha
                findViewById<View>(R.id.noPriceIndicator).alpha = alpha

                // This layout never loads the URL; only the fallback drawable is shown.
                findViewById<ImageView>(R.id.selector).setImageDrawable((item.icon as TabBarItem.Icon.RemoteIcon).fallback)

                // Resolves the theme's borderless selectable background attribute to a resource id
                // and sets it as the background on each bind.
                val outValue = TypedValue()
                context.theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true)
                setBackgroundResource(outValue.resourceId)

                itemView.layoutParams.width = width
                requestLayout()

                // Each branch sets the visibility of all four state views and both texts, so no
                // state from an earlier bind survives recycling.
                when (val label = item.label) {
                    TabBarItem.Label.NoData -> {
                        itemView.run {
                            findViewById<View>(R.id.noDataIndicator).visible()
                            findViewById<View>(R.id.noPriceIndicator).gone()

                            findViewById<View>(R.id.skeletonDuration).gone()
                            findViewById<View>(R.id.skeletonPrice).gone()

                            // The texts are cleared so a recycled holder does not show an old
                            // duration or price behind the indicator.
                            findViewById<TextView>(R.id.labelDuration).text = ""
                            findViewById<TextView>(R.id.labelPrice).text = ""
                        }
                    }
                    TabBarItem.Label.Loading -> {
                        itemView.run {
                            findViewById<View>(R.id.noDataIndicator).gone()
                            findViewById<View>(R.id.noPriceIndicator).gone()

                            findViewById<View>(R.id.skeletonDuration).visible()
                            findViewById<View>(R.id.skeletonPrice).visible()

                            findViewById<TextView>(R.id.labelDuration).text = ""
                            findViewById<TextView>(R.id.labelPrice).text = ""
                        }
                    }
                    is TabBarItem.Label.DurationOnly -> {
                        // A null price here makes the no-price indicator appear next to the
                        // duration.
                        showData(this, label.duration, null)
                    }

                    is TabBarItem.Label.Full -> {
                        showData(this, label.duration, label.price)
                    }
                }
            }
        }

        /**
         * Shared by DurationOnly and Full: it hides the no-data indicator and the skeletons, then
         * fills both texts, writing an empty string for a null value.
         */
        fun showData(itemView: View, duration: String?, price: String?) {
            itemView.run {

                findViewById<View>(R.id.noDataIndicator)
                        .gone()
                // The visibility follows whether the price is null or blank, so a Full label with
                // price " " also shows the no-price indicator.
                findViewById<View>(R.id.noPriceIndicator)
                        .visibleIf(price.isNullOrBlank())

                findViewById<View>(R.id.skeletonDuration).gone()
                findViewById<View>(R.id.skeletonPrice).gone()

                findViewById<TextView>(R.id.labelDuration).text = duration ?: ""
                findViewById<TextView>(R.id.labelPrice).text = price ?: ""
            }
        }
    }
}
