/*
 * Drives the direct-purchase agency row. On resume it reads the preferred agency from AgencyCache,
 * then fetches the agency list from PublicTransportSdk, and maps each step to a DirectPurchaseView
 * state. Each request runs on ioScheduler, delivers on mainScheduler, and hands its Disposable to
 * eventScheduler, which disposes it when its lifecycle event fires. The responses from both
 * fetches flow through handleAgencyResponseState, which reads preferredAgency to pick between
 * plain and preselected variants, so that field must be set before the response arrives.
 */
package com.cynenix.publictransport.screens.agency

import com.cynenix.mvp.MVPPresenter
import com.cynenix.mvp.lifecycle.LifecycleEventScheduler
import com.cynenix.publictransport.MultiModalBookable
import com.cynenix.publictransport.PublicTransportSdk
import com.cynenix.publictransport.cache.AgencyCache
import com.cynenix.publictransport.models.agency.Agency
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import timber.log.Timber

class DirectPurchasePresenter(
    private val mainScheduler: Scheduler,
    private val ioScheduler: Scheduler,
    private val publicTransportSdk: PublicTransportSdk,
    private val agencyCache: AgencyCache,
    val genericPublictransportMspSdk: MultiModalBookable
) : MVPPresenter<DirectPurchaseView>() {
    /**
     * Holds the last state passed to handleAgencyResponseState.
     */
    var currentState: AgencyResponseState? = null
    /**
     * Written only by onAgencySelected; while null, the loading, error and success paths show
     * their no-agency variants.
     */
    var preferredAgency: Agency? = null

    sealed class AgencyResponseState {
        data class Successful(val agencies: List<Agency>) : AgencyResponseState()

        data class Error(val error: Throwable) : AgencyResponseState()
        object Loading : AgencyResponseState()
    }

    /**
     * Runs for each queued Disposable when its event fires and disposes it, so pending requests
     * stop calling into the view.
     */
    private val eventScheduler = LifecycleEventScheduler<Disposable> { _, o, _ ->
        o.dispose()
    }

    /**
     * Mirrors the agencies from the most recent successful response.
     */
    val agencyList = mutableListOf<Agency>()

    init {
        addLifecycleObserver(eventScheduler)
    }

    /**
     * Shows the chosen agency's logo, name and region, or the not-selected state when
     * preferredAgency is null.
     */
    fun displaySuccess() {
        preferredAgency?.let { agency ->
            view?.agencySelectedState(agency.logoUrl, agency.name, agency.regionText)
        } ?: view?.agencyNotSelectedState()
    }

    fun handleAgencyResponseState(agencyResponseState: AgencyResponseState) {
        currentState = agencyResponseState
        when (agencyResponseState) {
            is AgencyResponseState.Loading -> {
                preferredAgency?.let { agency ->
                    view?.agencyLoadingWithPreselectedTariff(agency.logoUrl, agency.name, agency.regionText)
                } ?: view?.agencyLoadingState()
            }
            is AgencyResponseState.Error -> {
                preferredAgency?.let { agency ->
                    view?.agencyLoadErrorWithPreselectedAgency(agency.logoUrl, agency.name, agency.regionText)
                } ?: view?.agencyLoadError()
                Timber.e(agencyResponseState.error)
            }
            is AgencyResponseState.Successful -> {
                displaySuccess()

                // Clearing before addAll replaces the previous load instead of appending to it, so
                // repeated loads do not pile up duplicates.
                agencyList.clear()
                agencyList.addAll(agencyResponseState.agencies)

                // preselect agency if there is just 1 available
                if (agencyList.size == 1) {
                    // Example: a response of [A] saves A and shows the single-selected state; []
                    // or [A, B] leaves the choice to the user.
                    val agency: Agency = agencyList.first()

                    // The button is enabled only after the cache write succeeds; if the write
                    // fails, the generic load error is shown.
                    eventScheduler.enqueue(4, agencyCache.savePreferredAgency(agency)
                        .subscribeOn(ioScheduler)
                        .observeOn(mainScheduler)
                        .subscribe(
                            {
                                view.setDirectPurchaseButtonEnabled(true)
                                view.singleAgencySelectedState(agency.logoUrl, agency.name, agency.regionText)
                            },
                            {
                                view.agencyLoadError()
                            }
                        ))
                }
            }
        }
    }

    /**
     * Shows loading first; map wraps the list in Successful so that both success and failure reach
     * the same handler.
     */
    fun loadAgencies() {
        handleAgencyResponseState(AgencyResponseState.Loading)
        eventScheduler.enqueue(3,
            publicTransportSdk.getAgencies()
                .map<AgencyResponseState> { agencies -> AgencyResponseState.Successful(agencies) }
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe({ agencies ->
                    handleAgencyResponseState(agencies)
                }, {
                    handleAgencyResponseState(AgencyResponseState.Error(it))
                })
        )
    }

    /**
     * Even with a null agency the purchase button ends up enabled, and each selection triggers a
     * fresh agency load.
     */
    fun onAgencySelected(agency: Agency?) {
        preferredAgency = agency
        displaySuccess()
        loadAgencies()
        view.setDirectPurchaseButtonEnabled(true)
    }

    /**
     * The cached lookup has three outcomes: a value goes through onAgencySelected, while an error
     * or an empty completion disables the button and loads agencies with no preference.
     */
    override fun onResume() {
        observer.onResume()
        handleAgencyResponseState(AgencyResponseState.Loading)
        eventScheduler.enqueue(3,
            agencyCache.getPreferredAgency()
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe(
                    {
                        onAgencySelected(it)
                    }, {
                        view.setDirectPurchaseButtonEnabled(false)
                        Timber.e(it)
                        loadAgencies()
                    }, {
                        view.setDirectPurchaseButtonEnabled(false)
                        Timber.e(null as Throwable?)
                        loadAgencies()
                    })
        )
    }
}
