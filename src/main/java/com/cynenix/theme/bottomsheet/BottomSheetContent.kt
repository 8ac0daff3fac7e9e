package com.cynenix.theme.bottomsheet

import androidx.fragment.app.Fragment
import com.cynenix.theme.tabbar.TabBarItem

/**
 * One page of [ThemeBottomSheetView]: its tab and its fragment. The id must be unique among the
 * pages shown together.
 */
interface BottomSheetContent {
    val id: Long
    val content: Fragment
    val item: TabBarItem
}
