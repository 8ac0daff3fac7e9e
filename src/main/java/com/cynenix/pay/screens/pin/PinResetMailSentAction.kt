package com.cynenix.pay.screens.pin

import io.reactivex.functions.Action

/**
 * Tells user that the email was sent successfully
 */
class PinResetMailSentAction(private val presenter: RequestPinPresenter)
    : Action {
    /**
     * Looks up the presenter's current view on each run instead of holding one.
     */
    override fun run() {
        presenter.view.onPinResetMailSent()
    }
}
