/*
 * Screen contract the presenter drives: developer environment picker and restart, plus PIN reset
 * visibility and mail-sending outcomes.
 */
package com.cynenix.mobility.screens.settings

import com.cynenix.mvp.MVPView

interface SettingsView: MVPView {
    fun showDeveloperOptions(visible: Boolean)
    fun showEnvironments(environments: Array<String>, selectionPosition: Int)
    fun restartApp()

    fun showResetPin(isVisible: Boolean)
    fun onPinResetMailSent()
    fun onPinResetMailFailed()
}
