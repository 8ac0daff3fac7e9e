/*
 * Callbacks for the first config load or update, and for three kinds of cleanup.
 */
package com.cynenix.configuration

interface ConfigurationListener {

    fun onConfigLoadedOrUpdatedInitially(configuration: Configuration)

    fun onCleanupAppCache()

    fun onCleanupUserCache()

    fun onCleanupLogout()
}
