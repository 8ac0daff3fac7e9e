/*
 * Defines a closed set of three singleton kinds: Home, Work and Favorite. Each carries drawable
 * and string resource IDs for its icon, shortcut icon and shortcut label, plus a flag telling
 * whether it can back a shortcut.
 */
package com.cynenix.user.models

import com.cynenix.user.R

import java.io.Serializable

sealed class ProviderType: Serializable {
    abstract val iconId: Int
    abstract val shortcutIconId: Int
    abstract val shortcutStringId: Int
    abstract val supportsShortcut: Boolean

    object Home: ProviderType() {
        override val iconId: Int = R.drawable.user_ic_home
        override val shortcutIconId: Int = R.drawable.user_shortcut_ic_home
        override val shortcutStringId: Int = R.string.shortcut_favorites_title_home
        /**
         * This is a var, so code can change Home's shortcut support at runtime, and because Home
         * is a singleton every user in the process sees the change.
         */
        override var supportsShortcut: Boolean = true
    }

    object Work: ProviderType() {
        override val iconId: Int = R.drawable.user_ic_work
        override val shortcutIconId: Int = R.drawable.user_shortcut_ic_work
        override val shortcutStringId: Int = R.string.shortcut_favorites_title_work
        override var supportsShortcut: Boolean = true
    }

    object Favorite: ProviderType() {
        override val iconId: Int = R.drawable.user_ic_favorite
        override val shortcutIconId: Int = R.drawable.user_shortcut_ic_favorite
        override val shortcutStringId: Int = R.string.user_favorite
        /**
         * A getter with no backing field, so Favorite always reports false.
         */
        override val supportsShortcut: Boolean
            get() = false
    }

    companion object
}
