package com.cynenix.pay.screens.pin

import io.reactivex.functions.Consumer

/**
 * Tells user that the email was **NOT** sent successfully
 */
class PinResetMailFailedConsumer(private val presenter: RequestPinPresenter)
    : Consumer<Throwable> {
    /**
     * The error is dropped; the view only learns that sending failed.
     */
    override fun accept(error: Throwable) {
        presenter.view.onPinResetMailFailed()
    }
}
