/*
 * Add it to a lifecycle to tie one subscription to one event; every other event is ignored.
 */
package com.cynenix.tools

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.disposables.Disposable

/**
 * Disposes [disposable] when its lifecycle reaches [event].
 */
class DisposableLifecycleObserver(
    private val disposable: Disposable,
    private val event: Lifecycle.Event
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Removing itself after disposing releases the observer; if the event never comes, the
        // disposable is never disposed.
        if (event == this.event) {
            disposable.dispose()
            source.lifecycle.removeObserver(this)
        }
    }
}
