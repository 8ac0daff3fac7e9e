package com.cynenix.searchui

/**
 * Request codes of the permission and settings dialogs that search starts.
 */
object PermissionHandler {
    /** the system dialog that turns location on (also in ResolveLocationSettingsFailureListener) */
    const val REQUEST_CHECK_SETTINGS = 1337
}
