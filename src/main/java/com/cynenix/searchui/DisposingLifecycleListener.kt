/*
 * Disposes the Disposable it is given for any lifecycle event it receives, ignoring both the event
 * code and the bundle.
 */
package com.cynenix.searchui

import android.os.Bundle
import com.cynenix.mvp.lifecycle.LifecycleEventScheduler
import io.reactivex.disposables.Disposable

object DisposingLifecycleListener : LifecycleEventScheduler.LifecycleEventListener<Disposable> {
    override fun onEvent(lifecycleEvent: Int, item: Disposable, data: Bundle?) = item.dispose()
}
