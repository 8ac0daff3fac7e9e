/*
 * Describes one account menu entry: icon, title, sort order, when it shows, and an optional click
 * handler.
 */
package com.cynenix.msp

import androidx.annotation.DrawableRes
import com.cynenix.AccountNavigation

data class AccountNavigationItem(
    @DrawableRes val icon: Int,
    val title: String,
    val order: Int,
    val visibility: Visibility?,
    val onClick: ((Boolean, AccountNavigation) -> Unit)?) {
    enum class Visibility {
        LOGGED_IN,
        LOGGED_IN_DEBUG,
        ALWAYS
    }
}
