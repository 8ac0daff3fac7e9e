/*
 * Presenter for the consent settings screen. On start it loads the consent groups and shows them.
 * A switch change is written to the consent cache or the user's account, and a failure reverts
 * that switch. Device consents also send tracking events and recompute one stored aggregate
 * tracking flag. Each subscription is enqueued on lifecycleObserver, whose callback disposes it.
 * That observer is registered in onCreate, so onCreate must run before the work it is meant to
 * dispose.
 */
package com.cynenix.mobility.screens.settings.consents

import android.os.Bundle

import com.cynenix.account.AccountManager
import com.cynenix.eventtracking.EventTracking
import com.cynenix.mvp.MVPPresenter
import com.cynenix.mvp.ViewNotAttachedException
import com.cynenix.mvp.lifecycle.LifecycleEventScheduler
import com.cynenix.user.UserSdk
import com.cynenix.user.models.ConsentGroupsResponse

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function4

class SettingsConsentPresenter(
    private val userSdk: UserSdk,
    private val accountManager: AccountManager,
    private val consentCache: SettingsConsentCache,
    private val ioScheduler: Scheduler,
    private val mainScheduler: Scheduler
) : MVPPresenter<SettingsConsentView>() {

    /**
     * The scheduler callback disposes each queued Disposable, which stops in-flight loads and
     * updates from reaching the view.
     */
    private val lifecycleObserver = LifecycleEventScheduler<Disposable> { _, disposable, _ ->
        disposable.dispose()
    }

    override fun onCreate(inState: Bundle?) {
        super.onCreate(inState)
        addLifecycleObserver(lifecycleObserver)
    }

    override fun onStart() {
        super.onStart()
        view?.showProgress(true)
        // concat subscribes to its sources one after another and keeps their order. The list is
        // general, push, then the account's groups, which are flattened one by one, then tools. If
        // any source fails, the whole list fails and showError runs.
        lifecycleObserver.enqueue(
            4,
            (if (accountManager.isLoggedIn()) {
                Observable.concat(
                    consentCache.getGeneralSettings().toObservable(),
                    consentCache.getPushSettings().toObservable(),
                    userSdk.consentGroups
                        .flatMapObservable { Observable.fromIterable(it.consentGroups) },
                    consentCache.getToolsSettings().toObservable()
                ).toList()
            } else {
                // When logged out, the account call is never made and only the three cached groups
                // are shown.
                Observable.concat(
                    consentCache.getGeneralSettings().toObservable(),
                    consentCache.getPushSettings().toObservable(),
                    consentCache.getToolsSettings().toObservable()
                ).toList()
            }).map {
                // doOnEvent hides the progress indicator for both success and error, before either
                // subscribe callback runs.
                ConsentGroupsResponse(it)
            }.subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .doOnEvent { _, _ ->  view?.showProgress(false) }
                .subscribe(
                    { view?.showConsents(it.consentGroups) },
                    { view?.showError(it) }
                )
        )
    }

    /**
     * A switched consent: the device's own consents are stored in the consent cache, the others
     * go to the user's account. On failure the switch flips back.
     */
    fun sendConsentToRemote(groupId: String, id: String, value: Boolean) {
        // LOCAL_IDS decides where the value goes; any other id goes to the account under groupId.
        val isLocal = id in CynenixSettingsConsentCache.LOCAL_IDS
        val update = if (isLocal) {
            Completable.fromAction { consentCache.store(id, value) }
        } else {
            userSdk.updateConsent(groupId, id, value)
        }
        lifecycleObserver.enqueue(
            4,
            update.subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .doOnComplete {
                    // doOnComplete runs before SuccessAction, so the tracking events and flag
                    // recompute come before the view's success callback. Account-stored consents
                    // skip tracking.
                    if (isLocal) {
                        trackLocalConsent(id, value)
                        checkingTrackingAllowed()
                    }
                }
                .subscribe(SuccessAction(groupId, id, value), SwitchRevertConsumer(groupId, id, value))
        )
    }

    /**
     * The trackers hear of a device consent switched off (these events pass while tracking is
     * off); the mobile attribution consent also tells the attribution tracker.
     */
    private fun trackLocalConsent(id: String, value: Boolean) {
        // Switching off consent_mobile_attribution sends two events: this one with "false", then
        // its opted-out event.
        if (id == "consent_mobile_attribution") {
            EventTracking.createEvent("Consent mobile attribution")
                .with("Consent enabled", value.toString())
                .track()
        }
        if (!value) {
            // An id missing from OPTED_OUT_EVENTS sends nothing here.
            OPTED_OUT_EVENTS[id]?.let { EventTracking.createEvent(it).track() }
        }
    }

    private inner class SuccessAction(
        private val groupId: String,
        private val id: String,
        private val value: Boolean
    ) : Action {
        @Throws(Exception::class)
        override fun run() {
            view?.onSuccessfullyUpdated(groupId, id, value)
        }
    }

    private inner class SwitchRevertConsumer(
        private val groupId: String,
        private val id: String,
        private val value: Boolean
    ) : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(t: Throwable) {
            // The switch is set to !value, which is the state it had before the user toggled it.
            view?.setSwitchState(groupId, id, !value)
            view?.showError(t)
        }
    }

    private inner class ProgressHideConsumer : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(e: Throwable) {
            view?.showProgress(false)
        }
    }

    /**
     * Reads four cached consents in parallel, then stores "Consent tracking library" as true when
     * at least one is granted. For example, [false, false, true, false] stores true, and four
     * falses store false. Each value is also sent as an event attribute, in the same order as the
     * zip arguments.
     */
    fun checkingTrackingAllowed() {
        lifecycleObserver.enqueue(
            4,
            Single.zip(
                consentCache.get("consent_collection_statistical_params"),
                consentCache.get("consent_push_service-notifications"),
                consentCache.get("consent_push_status_updates"),
                consentCache.get("consent_push_assistant"),
                Function4<Boolean, Boolean, Boolean, Boolean, List<Boolean>> { statistics, notifications, statusUpdates, assistant -> listOf(statistics, notifications, statusUpdates, assistant) })
                .subscribeOn(ioScheduler)
                .subscribe(Consumer { list ->
                    consentCache.store(
                        "Consent tracking library",
                        !list.all { !it }
                    )
                    val event = EventTracking.createEvent("Consent tracking library")
                    event.with("Consent tracking first", "${list[0]}")
                    event.with("Consent tracking second", "${list[1]}")
                    event.with("Consent tracking third", "${list[2]}")
                    event.with("Consent tracking fourth", "${list[3]}")
                    event.track()
                })
        )
    }

    fun Boolean.toProfile(): String = if (this) "Granted" else "Denied"

    private companion object {
        val OPTED_OUT_EVENTS = mapOf(
            "consent_collection_statistical_params" to "Collection of statistical parameters opted out",
            "consent_mobile_attribution" to "Mobile attribution opted out",
            "consent_push_assistant" to "Assistant opted out",
            "consent_push_service-notifications" to "Service notifications opted out",
            "consent_push_status_updates" to "Status updates opted out"
        )
    }

    /**
     * Returns null instead of throwing when no view is attached. This makes every view?. call in
     * the async callbacks a no-op after detach.
     */
    override fun getView(): SettingsConsentView? {
        return try {
            super.getView()
        } catch (e: ViewNotAttachedException) {
            null
        }
    }

}
