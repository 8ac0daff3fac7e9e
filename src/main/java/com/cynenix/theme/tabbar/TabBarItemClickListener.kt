/*
 * Receives a tab bar tap with the item's position and the item.
 */
package com.cynenix.theme.tabbar

interface TabBarItemClickListener {
    fun onItemClick(position: Int, item: TabBarItem)
}
