/*
 * Listener given to the presenter's LifecycleEventScheduler; each subscription handed to onEvent
 * is disposed, cancelling its pending request.
 */
package com.cynenix.mobility.screens.settings

import android.os.Bundle
import com.cynenix.mvp.lifecycle.LifecycleEventScheduler
import io.reactivex.disposables.Disposable

object DisposeEventListener : LifecycleEventScheduler.LifecycleEventListener<Disposable> {
    override fun onEvent(what: Int, disposable: Disposable, bundle: Bundle?) {
        disposable.dispose()
    }
}
