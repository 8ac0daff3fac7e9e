/*
 * A lifecycle listener that disposes the Disposable it is given when its event fires. It ignores
 * the event code and the arguments.
 */
package com.cynenix.publictransport.screens.ticketoptions

import android.os.Bundle

import com.cynenix.mvp.lifecycle.LifecycleEventScheduler

import io.reactivex.disposables.Disposable

internal object TicketOptionPresenterOldEventDisposer : LifecycleEventScheduler.LifecycleEventListener<Disposable> {
    override fun onEvent(event: Int, listener: Disposable, arguments: Bundle?) {
        listener.dispose()
    }

}
