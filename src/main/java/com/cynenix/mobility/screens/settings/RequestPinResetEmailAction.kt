/*
 * Completion callback of requestPinResetEmail; tells the view the reset mail was sent.
 */
package com.cynenix.mobility.screens.settings

import io.reactivex.functions.Action

class RequestPinResetEmailAction(private val presenter: SettingsPresenter) : Action {
    override fun run() {
        presenter.view { onPinResetMailSent() }
    }
}
