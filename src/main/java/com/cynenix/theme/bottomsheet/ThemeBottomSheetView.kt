/*
 * Hosts a tab bar above a ViewPager2 of fragment pages, and acts as a CoordinatorLayout child
 * whose Behavior is a ThemeBottomSheetViewBehavior built from the same attributes. Call
 * init(fragment) once to attach the FragmentStateAdapter; until then setContent only updates the
 * tab bar. setContent passes the tab items to the tab bar and submits the entries to an
 * AsyncListDiffer, which updates the pages. Tab clicks move the pager, and each page change
 * updates the tab selection and then notifies the listener, so the two widgets stay in step.
 */
package com.cynenix.theme.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.cynenix.theme.R
import com.cynenix.theme.tabbar.TabBarItem
import com.cynenix.theme.tabbar.TabBarItemClickListener
import com.cynenix.theme.tabbar.ThemeTabBarView

class ThemeBottomSheetView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), CoordinatorLayout.AttachedBehavior {

    /**
     * Returned from getBehavior so CoordinatorLayout drives this view with it; linkModal later
     * gives it a ThemeModal.
     */
    private val behavior = ThemeBottomSheetViewBehavior(context, attrs)
    /**
     * Stays null until init runs, which is also how a second init call is detected.
     */
    private var adapter: BottomSheetContentAdapter? = null
    internal var listener: BottomSheetContentSelectedListener? = null
    /**
     * True blocks swiping between pages; tab clicks and setCurrentItem still change the page.
     */
    var swipeLocked = true
        set(value) {
            field = value
            findViewById<ViewPager2>(R.id.content).isUserInputEnabled = !value
        }

    init {
        // Must come before any swipeLocked assignment, because its setter looks up R.id.content in
        // this inflated layout.
        LayoutInflater.from(context).inflate(R.layout.theme_view_bottomsheet, this)
        orientation = VERTICAL
        if (attrs != null) {
            val arr = context.obtainStyledAttributes(
                attrs, R.styleable.ThemeBottomSheetView, 0, 0
            )
            swipeLocked = arr.getBoolean(R.styleable.ThemeBottomSheetView_theme_swipeLocked, true)
            arr.recycle()
        } else {
            // Assigned again even though the default is already true: a property initializer does
            // not run the custom setter, so without this the pager would keep user input enabled.
            swipeLocked = true
        }
    }

    override fun getBehavior(): CoordinatorLayout.Behavior<*> = behavior

    /**
     * The given fragment owns the page fragments; a second call throws IllegalStateException
     * instead of replacing the adapter.
     */
    fun init(parent: androidx.fragment.app.Fragment) {
        if (adapter != null) {
            throw IllegalStateException("Can't init twice the same ${ThemeBottomSheetView::class.java}")
        }
        adapter = BottomSheetContentAdapter(parent)
        findViewById<ViewPager2>(R.id.content).adapter = adapter
    }

    fun linkModal(modal: ThemeModal) {
        behavior.modal = modal
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<ThemeTabBarView>(R.id.tabBar).setTabBarItemClickListener(object :
            TabBarItemClickListener {
            override fun onItemClick(position: Int, item: TabBarItem) {
                findViewById<ViewPager2>(R.id.content).setCurrentItem(position)
            }
        })

        findViewById<ViewPager2>(R.id.content).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // This also fires after a tab click has moved the pager, so the tab selection is set
            // again to the same position.
            override fun onPageSelected(position: Int) {
                findViewById<ThemeTabBarView>(R.id.tabBar).setSelection(position)
                listener?.onSelected(position)
            }
        })
    }

    /**
     * With 3 entries, all 3 pages stay alive offscreen and the tab bar is shown; with 0 or 1
     * entry, the tab bar is GONE and the offscreen limit is left unchanged.
     */
    fun setContent(content: List<BottomSheetContent>) {
        findViewById<ThemeTabBarView>(R.id.tabBar).setItems(content.map { it.item })

        if (content.size > 1) {
            findViewById<ViewPager2>(R.id.content).offscreenPageLimit = content.size
            findViewById<ViewGroup>(R.id.tabBar).visibility = View.VISIBLE
        } else {
            findViewById<ViewGroup>(R.id.tabBar).visibility = View.GONE
        }

        adapter?.let {
            // Submitting the same list instance would be ignored by the differ, so copy it
            it.differ.submitList(if (content == it.differ.currentList) content.toList() else content)
        }
    }

    fun setContentSelectedListener(listener: BottomSheetContentSelectedListener) {
        this.listener = listener
    }

    fun setCurrentItem(currentItem: Int) {
        findViewById<ViewPager2>(R.id.content).setCurrentItem(currentItem)
    }

    private class BottomSheetContentAdapter(fragment: androidx.fragment.app.Fragment) :
        FragmentStateAdapter(fragment) {

        private companion object {
            /**
             * Entries with the same id count as the same page; if an entry keeps its id but its
             * content changes, the differ reports it as changed.
             */
            val DIFF = object : DiffUtil.ItemCallback<BottomSheetContent>() {
                override fun areItemsTheSame(
                    oldItem: BottomSheetContent,
                    newItem: BottomSheetContent
                ): Boolean = oldItem.id == newItem.id

                override fun areContentsTheSame(
                    oldItem: BottomSheetContent,
                    newItem: BottomSheetContent
                ): Boolean = oldItem.content == newItem.content
            }
        }

        /**
         * Passing the adapter lets the differ dispatch its computed inserts, removes and changes
         * straight to it once a diff finishes.
         */
        val differ = AsyncListDiffer(this, DIFF)

        override fun getItemCount(): Int = differ.currentList.size
        /**
         * Must agree with getItemId, so that FragmentStateAdapter can keep fragments for ids still
         * present and drop the rest.
         */
        override fun containsItem(itemId: Long): Boolean = differ.currentList.any { it.id == itemId }
        /**
         * An index outside the current list, for example after the list shrinks, gives NO_ID
         * instead of throwing.
         */
        override fun getItemId(position: Int): Long =
            if (position in differ.currentList.indices) differ.currentList[position].id else RecyclerView.NO_ID

        /**
         * Each call builds a new ContentFragment from the entry's current content.
         */
        override fun createFragment(position: Int): androidx.fragment.app.Fragment =
            ContentFragment(differ.currentList[position].content)
    }

    /**
     * Gets the index of the newly selected page, after the tab bar selection has been updated.
     */
    interface BottomSheetContentSelectedListener {
        fun onSelected(position: Int)
    }
}
