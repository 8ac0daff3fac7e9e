/*
 * Forwards theme-change signals from an injected RxJava stream to JavaScript as device events. On
 * initialize it subscribes on the io scheduler and observes on the main scheduler. It then emits a
 * payload-less lightDarkModeChanged event for each item. The subscription is held in a
 * CompositeDisposable that is cleared when the Catalyst instance is destroyed.
 */
package com.cynenix.publictransport.reactnative.bridge.nativemodule

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class PublicTransportEventEmitterModule(
    val reactContext: ReactApplicationContext,
    publicTransportEventEmitterModuleArgs: PublicTransportEventEmitterModuleArgs
) : ReactContextBaseJavaModule(reactContext) {

    companion object {
        const val THEME_CHANGED_EVENT = "lightDarkModeChanged"
    }

    /**
     * Created on first use; clear() disposes the held subscriptions but leaves the container
     * usable for later additions.
     */
    private val compositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    val sendThemeChangedEvent: Observable<Unit>? =
        publicTransportEventEmitterModuleArgs.sendThemeChangedEvent
    val mainScheduler: Scheduler = publicTransportEventEmitterModuleArgs.mainScheduler
    val ioScheduler: Scheduler = publicTransportEventEmitterModuleArgs.ioScheduler

    private fun sendEvent(eventName: String, data: WritableMap? = null) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(eventName, data)
    }

    override fun initialize() {
        super.initialize()

        // The stream must be non-null by the time initialize runs, or the !! throws. An error
        // reaching the subscriber is only logged, and it ends the subscription.
        compositeDisposable.add(sendThemeChangedEvent!!
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe(
                {
                    sendEvent(THEME_CHANGED_EVENT)
                },
                {
                    Timber.e(it)
                }
            ))
    }

    override fun onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy()

        compositeDisposable.clear()
    }

    override fun getName(): String {
        return "EventEmitterModule"
    }

    data class PublicTransportEventEmitterModuleArgs(
        val sendThemeChangedEvent: Observable<Unit>?,
        val mainScheduler: Scheduler,
        val ioScheduler: Scheduler
    )
}
