/*
 * A horizontal RecyclerView tab bar that owns one TabBarItemAdapter and exposes items, selection,
 * labels and a click listener. setItems waits until the view has been measured, then divides the
 * width among the items. setSelection and adapter clicks both write the adapter's
 * selectedPosition, so the two paths stay in step.
 */
package com.cynenix.theme.tabbar

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.theme.R

public class ThemeTabBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * This is declared before the init block because the showLabels setter called there reads this
     * adapter.
     */
    internal val adapter = TabBarItemAdapter()

    public var showLabels: Boolean
        get() = adapter.showLabels
        set(value) {
            // Setting the adapter again drops the current holders, so onCreateViewHolder builds
            // new ones with the other layout.
            if (adapter.showLabels != value) {
                adapter.showLabels = value

                // trigger re-setting of the adapter
                setAdapter(adapter)
            }
        }

    init {

        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.ThemeTabBarView, 0, 0)
            showLabels = a.getBoolean(R.styleable.ThemeTabBarView_theme_showLabels, false)

            a.recycle()
        }

        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        setAdapter(adapter)

        itemAnimator = null
        isNestedScrollingEnabled = false

        setBackgroundColor(ContextCompat.getColor(context, R.color.theme_backgroundMain))
    }

    public fun setItems(items: List<TabBarItem>) {
        // The work is posted so that measuredWidth has a real value; before the first layout it is
        // 0.
        this.post {
            val minItemWidth = resources.getDimensionPixelOffset(R.dimen.theme_tabbar_min_item_width)

            // The extra 0.5 leaves half a tab visible when there are more items than fit. If the
            // integer is 4 and there are 6 items on a width of 1080, each item gets 1080 / 4.5 =
            // 240. With 3 items the width is divided by 3, giving 360.
            val maxItemsToShow = resources.getInteger(R.integer.theme_max_msp_items) + 0.5f
            val totalItemsToShow = Math.min(items.size.toFloat(), maxItemsToShow)

            val measuredItemWidth = (measuredWidth / totalItemsToShow).toInt()

            //enforce min width
            adapter.itemWidth = Math.max(measuredItemWidth, minItemWidth)

            adapter.items = items
            adapter.notifyDataSetChanged()
        }
    }

    public fun setSelection(position: Int) {
        //only change selection when it's different than current
        if (position != adapter.selectedPosition) {
            //store previous position and mark new one as active
            val prevPosition = adapter.selectedPosition

            adapter.selectedPosition = position
            // Both rows are rebound, so the old tab dims and the new one brightens; no range check
            // is made on the position.
            adapter.notifyItemChanged(prevPosition)
            adapter.notifyItemChanged(position)
        }

        //scroll to position
        this.post {
            // Posting lets the pending item changes and layout finish before the scroll.
            scrollToPosition(position)
        }
    }

    public fun setTabBarItemClickListener(listener: TabBarItemClickListener) {
        // The adapter calls this listener on every tab click, including a click on the tab that is
        // already selected.
        adapter.listener = listener
    }
}
