package com.cynenix.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.cynenix.tools.DisposableLifecycleObserver
import io.reactivex.disposables.Disposable

/**
 * Disposes this when [owner]'s lifecycle reaches [event].
 */
fun Disposable.autoDispose(owner: LifecycleOwner, event: Lifecycle.Event) =
    owner.lifecycle.addObserver(DisposableLifecycleObserver(this, event))
