/*
 * Bridges a React Native screen to native services: it returns app identity, locale and theme
 * colors, shows dialogs, starts bookings, shows toasts and tracks events. All dependencies come in
 * through PublicTransportNativeModuleArgs and are copied into private fields when the module is
 * built. A booking request goes from book() into bookRequestRelay. The pipeline subscribed in
 * initialize() runs bookTicketAction, waits for the next reactNativeBookingResult emission and
 * then settles the caller's promise. Dialog calls show the dialog and resolve with the first
 * dialogButtonClicked value. Every subscription goes into compositeDisposable, which is cleared
 * when the catalyst instance is destroyed.
 */
package com.cynenix.publictransport.reactnative.bridge.nativemodule

import android.widget.Toast

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.google.firebase.database.Transaction
import com.jakewharton.rxrelay2.PublishRelay
import com.cynenix.eventtracking.EventTracking
import com.cynenix.network.Version
import com.cynenix.publictransport.R
import com.cynenix.publictransport.reactnative.model.ReactNativeBookingResult

import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo

import java.util.Locale

import timber.log.Timber

class PublicTransportNativeModule(
    private val reactContext: ReactApplicationContext,
    publicTransportNativeModuleArgs: PublicTransportNativeModuleArgs
) : ReactContextBaseJavaModule(reactContext) {

    /**
     * Holds the booking pipeline and any pending dialog waits, so one clear() in
     * onCatalystInstanceDestroy disposes all of them.
     */
    private val compositeDisposable = CompositeDisposable()


    override fun initialize() {
        super.initialize()

        // The relay and schedulers used here are property initializers, so they are set at
        // construction, before initialize() runs. The DROP strategy discards requests that arrive
        // while the flowable has no outstanding demand.
        val disposable: Disposable = bookRequestRelay
            .toFlowable(BackpressureStrategy.DROP)
            .subscribeOn(ioScheduler)
            .observeOn(ioScheduler)
            .flatMapSingle { pair ->
                bookTicketAction.invoke(pair.first)
                // Blocks until the booking result for this request is emitted
                val bookingResponse = reactNativeBookingResult.blockingFirst()
                // The result is paired with the promise that came with the request, so the
                // subscriber below settles the matching caller.
                Single.just(Pair(bookingResponse, pair.second))
                    .subscribeOn(ioScheduler)
            }.subscribe({ pair ->
                when (val result = pair.first) {
                    // Success carries no data, so the JS promise resolves with null.
                    ReactNativeBookingResult.Success -> {
                        pair.second.resolve(null)
                    }
                    is ReactNativeBookingResult.Failure -> {
                        // The rejection code is the throwable's message, so a Failure whose error
                        // is null rejects with null for both the code and the throwable.
                        val errorCode = result.error?.message
                        pair.second.reject(errorCode, result.error)
                    }
                }
            }, { Timber.e(it) })

        // Ties the pipeline's lifetime to compositeDisposable.
        disposable.addTo(compositeDisposable)
    }

    override fun onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy()
        // clear() disposes the contained subscriptions but leaves the container usable, unlike
        // dispose().
        compositeDisposable.clear()
    }

    override fun getName(): String {
        // JavaScript looks the module up under this string, not under the class name.
        return "AppControlModule"
    }

    data class PublicTransportNativeModuleArgs(
        val version: Version,
        val showDialog: (DialogArgs) -> Unit,
        val bookTicketAction: (Map<String, Any>) -> Unit,
        val dialogButtonClicked: Observable<Boolean>,
        val reactNativeBookingResult: Observable<ReactNativeBookingResult>,
        val mainScheduler: Scheduler,
        val ioScheduler: Scheduler,
    )

    /**
     * A null secondaryButtonText is how the single-action dialog is expressed; the dual-action
     * dialog fills it in.
     */
    data class DialogArgs(
        val titleText: String,
        val messageText: String,
        val primaryButtonText: String,
        val secondaryButtonText: String? = null
    )

    /**
     * Each argument is copied into its own field so the methods below read it directly.
     */
    private val version = publicTransportNativeModuleArgs.version
    private val showDialog: (DialogArgs) -> Unit = publicTransportNativeModuleArgs.showDialog
    private val dialogButtonClicked: Observable<Boolean> = publicTransportNativeModuleArgs.dialogButtonClicked
    private val reactNativeBookingResult: Observable<ReactNativeBookingResult> =
        publicTransportNativeModuleArgs.reactNativeBookingResult
    private val bookTicketAction: (Map<String, Any>) -> Unit = publicTransportNativeModuleArgs.bookTicketAction
    private val mainScheduler: Scheduler = publicTransportNativeModuleArgs.mainScheduler
    private val ioScheduler: Scheduler = publicTransportNativeModuleArgs.ioScheduler

    /**
     * Pairs each request's state map with its promise. PublishRelay emits only to current
     * subscribers, so a book() call made before initialize() subscribes is lost.
     */
    private val bookRequestRelay =
        PublishRelay.create<Pair<Map<String, Any>, Promise>>()


    @ReactMethod
    fun getAppContext(promise: Promise) {

        val map: WritableMap = Arguments.createMap()
        // The appId is the prefix, or an empty string when it is null, followed by the name. For
        // example, prefix "x." and name "app" give "x.app".
        map.putString(
            "appId",
            String.format(
                Locale.ENGLISH,
                "%s%s",
                version.prefix ?: "",
                version.name
            )
        )
        // Drops "-SNAPSHOT" and keeps the text before the first "B". For example,
        // "3.2.1B45-SNAPSHOT" becomes "3.2.1". A version with no "B" is returned whole.
        map.putString(
            "appVersion",
            version.version.replace("-SNAPSHOT", "").split("B")[0]
        )
        promise.resolve(map)
    }

    @ReactMethod
    fun getLocale(promise: Promise) {
        val map: WritableMap = Arguments.createMap()
        // The locale is read at call time. The country can be an empty string when the default
        // locale has none.
        map.putString("language", Locale.getDefault().language)
        map.putString("country", Locale.getDefault().country)
        promise.resolve(map)
    }

    @ReactMethod
    fun showSingleActionDialog(
        title: String,
        message: String,
        buttonText: String,
        promise: Promise
    ) {
        // Only the primary button is set; the secondary button text keeps its null default.
        val args = DialogArgs(
            title,
            message,
            buttonText
        )

        // Because of subscribeOn, showDialog runs on an ioScheduler thread. The promise is then
        // resolved on mainScheduler with the first Boolean from dialogButtonClicked. If that
        // stream completes without emitting, the Maybe is empty and nothing resolves the promise.
        val disposable: Disposable = Single.just(Pair(promise, args))
            .flatMapMaybe { pair ->
                showDialog.invoke(pair.second)
                dialogButtonClicked.map {
                    Pair(pair.first, it)
                }.firstElement()
            }
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe({ pair ->
                pair.first.resolve(pair.second)
            }, {
                // Errors are only logged, and the promise is not rejected.
                Timber.e(it)
            })

        compositeDisposable.add(disposable)
    }

    @ReactMethod
    fun showDualActionDialog(
        title: String,
        message: String,
        negativeButtonText: String,
        positiveButtonText: String,
        promise: Promise
    ) {

        // The positive text becomes the primary button and the negative text the secondary one,
        // which is the reverse of the parameter order.
        val args = DialogArgs(
            title,
            message,
            positiveButtonText,
            negativeButtonText
        )

        // Follows the same show-then-wait pipeline as showSingleActionDialog, resolving with the
        // first button-click Boolean.
        val disposable: Disposable = Single.just(Pair(promise, args))
            .flatMapMaybe { pair ->
                showDialog.invoke(pair.second)
                dialogButtonClicked.map {
                    Pair(pair.first, it)
                }.firstElement()
            }
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe({ pair ->
                pair.first.resolve(pair.second)
            }, {
                Timber.e(it)
            })

        compositeDisposable.add(disposable)
    }

    @ReactMethod
    fun closeView() {
        // currentActivity is whatever activity React Native currently hosts, and it can be null,
        // for example while no activity is attached.
        if (currentActivity != null) {
            currentActivity?.finish()
        } else {
            Timber.e("Can't close current activity")
        }
    }

    @ReactMethod
    fun getColors(promise: Promise) {

        // Every entry maps a theme key to the string from Transaction.getRGBAColorHexString for
        // the matching color resource.
        val flavor = hashMapOf(
            "primary" to Transaction.getRGBAColorHexString(reactContext, R.color.theme_primary),
            "primaryDark" to Transaction.getRGBAColorHexString(reactContext, R.color.theme_primaryDark),
            "primaryLight" to Transaction.getRGBAColorHexString(reactContext, R.color.theme_primaryLight),
            "secondary" to Transaction.getRGBAColorHexString(reactContext, R.color.theme_secondary),
            "onPrimary" to Transaction.getRGBAColorHexString(reactContext, R.color.theme_onPrimary),
            "onSecondary" to Transaction.getRGBAColorHexString(reactContext, R.color.theme_onSecondary),
        )
        val layout = hashMapOf(
            "icon" to Transaction.getRGBAColorHexString(reactContext, R.color.theme_icon),
            "divider" to Transaction.getRGBAColorHexString(reactContext, R.color.theme_divider),
            "backgroundMain" to Transaction.getRGBAColorHexString(
                reactContext,
                R.color.theme_backgroundMain
            ),
            "backgroundInfo" to Transaction.getRGBAColorHexString(
                reactContext,
                R.color.theme_backgroundInfo
            ),
            "backgroundSnackbar" to Transaction.getRGBAColorHexString(
                reactContext,
                R.color.theme_backgroundSnackbar
            ),
            "backgroundHelp" to Transaction.getRGBAColorHexString(
                reactContext,
                R.color.theme_backgroundHelp
            ),
            "backgroundNotification" to Transaction.getRGBAColorHexString(
                reactContext,
                R.color.theme_backgroundNotification
            ),
            "onBackgroundSnackbar" to Transaction.getRGBAColorHexString(
                reactContext,
                R.color.theme_onBackgroundSnackbar
            ),
            "onBackgroundNotification" to Transaction.getRGBAColorHexString(
                reactContext,
                R.color.theme_onBackgroundNotification
            )
        )

        val text = hashMapOf(
            "display" to Transaction.getRGBAColorHexString(reactContext, R.color.theme_display),
            "body" to Transaction.getRGBAColorHexString(reactContext, R.color.theme_body),
            "description" to Transaction.getRGBAColorHexString(reactContext, R.color.theme_description)
        )

        val feedback = hashMapOf(
            "success" to Transaction.getRGBAColorHexString(reactContext, R.color.theme_success),
            "error" to Transaction.getRGBAColorHexString(reactContext, R.color.theme_error),
            "info" to Transaction.getRGBAColorHexString(reactContext, R.color.theme_info),
            "warning" to Transaction.getRGBAColorHexString(reactContext, R.color.theme_warning),
            "onSuccess" to Transaction.getRGBAColorHexString(reactContext, R.color.theme_onSuccess),
            "onError" to Transaction.getRGBAColorHexString(reactContext, R.color.theme_onError),
            "onInfo" to Transaction.getRGBAColorHexString(reactContext, R.color.theme_onInfo),
            "onWarning" to Transaction.getRGBAColorHexString(reactContext, R.color.theme_onWarning),
        )

        // makeNativeMap turns the nested Kotlin maps into one JS object with four groups: flavor,
        // layout, text and feedback.
        val map: WritableMap = Arguments.makeNativeMap(
            mapOf(
                "flavor" to flavor,
                "layout" to layout,
                "text" to text,
                "feedback" to feedback
            )
        )

        promise.resolve(map)
    }

    @ReactMethod
    fun book(vmState: ReadableMap, promise: Promise) {
        // Only enqueues the request. The promise is settled later by the pipeline in initialize(),
        // once a booking result arrives.
        this.bookRequestRelay.accept(
            Pair(vmState.toHashMap(), promise)
        )
    }

    @ReactMethod
    fun toast(text: String) {
        // Uses the application context, so the toast does not depend on an activity being present.
        Toast.makeText(reactApplicationContext, text, Toast.LENGTH_SHORT).show()
    }


    @ReactMethod
    fun trackEvent(eventName: String, attributes: ReadableMap, promise: Promise) {
        val event = EventTracking.createEvent(eventName)
        for (entry in attributes.toHashMap()) {
            val key = entry.key
            val value = entry.value
            // Each value is stringified with toString(). Nested maps or arrays arrive as their
            // string form, and null values pass null.
            event.withOptional(key, value?.toString())
        }
        event.track()
        // Resolves right after track() with no result, so JavaScript only learns that the call
        // finished.
        promise.resolve(null)
    }
}
