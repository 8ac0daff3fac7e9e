package com.cynenix.msp.lifecycle

/**
 * Told when the app as a whole comes to the foreground or goes to the background.
 */
interface AppInitCallback {
    fun appWentToForeground()
    fun appWentToBackground()
}
