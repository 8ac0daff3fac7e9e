/*
 * Interface for showing a dialog over a given Activity.
 */
package com.cynenix.network

import android.app.Activity

interface ForceUpdateDialog {
    fun showDialog(activity: Activity)
}
