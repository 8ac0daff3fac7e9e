/*
 * Error callback of requestPinResetEmail; ignores the throwable and only tells the view that
 * sending failed.
 */
package com.cynenix.mobility.screens.settings

import io.reactivex.functions.Consumer

class RequestPinResetFailureConsumer(private val presenter: SettingsPresenter) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        presenter.view { onPinResetMailFailed() }
    }
}
