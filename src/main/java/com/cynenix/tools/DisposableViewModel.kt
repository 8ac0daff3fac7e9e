/*
 * Subclasses hand subscriptions to add or either autoDispose form, all into one
 * CompositeDisposable.
 */
package com.cynenix.tools

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * A ViewModel whose subscriptions are disposed when it is cleared.
 */
abstract class DisposableViewModel : ViewModel() {

    private val disposables = CompositeDisposable()

    fun add(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun autoDispose(disposable: Disposable) = add(disposable)

    @JvmName("autoDisposeReceiver")
    fun Disposable.autoDispose() = add(this)

    override fun onCleared() {
        // clear() disposes them but leaves the composite usable, so a later add is kept rather
        // than disposed at once as after dispose().
        disposables.clear()
        super.onCleared()
    }
}
