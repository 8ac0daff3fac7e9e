/*
 * Keeps the agency list screen's state across configuration changes. updateAgencyPreference saves
 * a chosen agency off the main thread. On success, UpdateAgencyPreferenceAction reads this model's
 * deeplinkModule, shortcuts and application, and posts the agency to dismissFragmentEvent. All
 * subscriptions live in one CompositeDisposable, which onCleared disposes.
 */
package com.cynenix.publictransport.screens.agency

import android.app.Application
import androidx.lifecycle.ViewModel
import com.cynenix.deeplink.DeeplinkModule
import com.cynenix.publictransport.cache.AgencyCache
import com.cynenix.shortcuts.Shortcuts
import com.cynenix.tools.SingleLiveEvent
import com.cynenix.publictransport.models.agency.Agency
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable

class AgencyListViewModel(
    val mainScheduler: Scheduler,
    val ioScheduler: Scheduler,
    val agencyCache: AgencyCache,
    val shortcuts: Shortcuts,
    val deeplinkModule: DeeplinkModule,
    val application: Application
) : ViewModel() {
    /**
     * Created on first use. Once onCleared has disposed it, RxJava disposes anything added at
     * once, so a late save gets no callbacks.
     */
    val compositeDisposable by lazy {
        CompositeDisposable()
    }
    val dismissFragmentEvent by lazy {
        SingleLiveEvent<Agency?>()
    }

    /**
     * Saves the chosen agency as the preferred one; then UpdateAgencyPreferenceAction points the
     * direct purchase shortcut at it and hands it to dismissFragmentEvent.
     */
    fun updateAgencyPreference(agency: Agency) {
        // The save runs on ioScheduler and its result is handled on mainScheduler. A failure is
        // only logged, so dismissFragmentEvent is not posted in that case.
        compositeDisposable.add(
            agencyCache.savePreferredAgency(agency)
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe(UpdateAgencyPreferenceAction(this, agency), FunctionConsumer(UpdateAgencyPreferenceErrorHandler))
        )
    }

    override fun onCleared() {
        compositeDisposable.dispose()
    }
}
