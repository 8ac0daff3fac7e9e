package com.cynenix.shortcuts

/**
 * Adding needs a full Shortcut, but removal goes by id alone.
 */
interface Shortcuts {

    /**
     * Add a shortcut
     */
    fun addShortcut(shortcut: Shortcut)

    /**
     * Remove a shortcut
     */
    fun removeShortcut(shortcutId: String)

    /**
     * Removes all shortcuts during logout
     */
    fun removeShortcutsDuringLogout()
}
