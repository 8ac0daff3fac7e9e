/*
 * Presenter for the ticket detail screen. It fetches the agency's display configuration, expands
 * it into layout elements and sends each one to a view-creation method through the helper classes
 * TicketElementsMapper, TicketProgressStarter, TicketElementConsumer and AssetSubscriber. It holds
 * the schedulers and the asset list shared with those helpers, plus the eventScheduler on which
 * every subscription is queued. getView returns null instead of throwing when no view is attached,
 * so all view calls use safe calls.
 */
package com.cynenix.publictransport.screens.ticket.detail

import com.caverock.androidsvg.SVG
import com.cynenix.configuration.ConfigurationKey
import com.cynenix.configuration.ConfigurationModule
import com.cynenix.mvp.MVPPresenter
import com.cynenix.mvp.ViewNotAttachedException
import com.cynenix.mvp.lifecycle.LifecycleEventScheduler
import com.cynenix.mvp.lifecycle.LifecycleEventScheduler.LifecycleEventListener
import com.cynenix.publictransport.PublictransportConfiguration
import com.cynenix.publictransport.config.RemoteLegacyDisplayConfig
import com.cynenix.publictransport.models.ticket.TicketAsset
import com.cynenix.publictransport.models.ticket.Ticket
import com.cynenix.publictransport.models.ticket.TicketDisplay
import io.reactivex.functions.Consumer
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import timber.log.Timber

class TicketDetailPresenter(
    internal val mainScheduler: Scheduler,
    internal val ioScheduler: Scheduler,
    private val configModule: ConfigurationModule,
    private val localPtConfig: PublictransportConfiguration
) : MVPPresenter<TicketDetailView>() {

    /**
     * The listener ignores its first and third arguments and disposes the queued Disposable it
     * receives.
     */
    internal val eventScheduler = LifecycleEventScheduler<Disposable>(LifecycleEventListener<Disposable> { _, d, _ -> d.dispose() })

    var usersBrightness = 0.5f

    init {
        // The scheduler is registered in init, so it observes lifecycle events from construction
        // onward.
        addLifecycleObserver(eventScheduler)
    }

    /**
     * TicketElementConsumer appends non-secure assets here, and AssetSubscriber reads the list
     * after completion. This class only ever adds to it.
     */
    internal val assetList = mutableListOf<TicketAsset>()

    /**
     * Draws the ticket's layout element by element: labels, counters and barcodes at once, patterns
     * when their colour and SVG are loaded, the other assets in order once all elements are through.
     */
    internal fun setupView(ticket: Ticket) {
        // doOnNext shows progress just before TicketElementConsumer hides it for each element.
        // AssetSubscriber is the onComplete action, so it runs only after every element has
        // passed, and not at all if the stream errors.
        eventScheduler.enqueue(
            4,
            animatedTicket(ticket.data.agency)
                .flatMapObservable(TicketElementsMapper(this, ticket))
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .doOnNext(TicketProgressStarter(this))
                .subscribe(TicketElementConsumer(this, ticket), Consumer { Timber.e(it) }, AssetSubscriber(this))
        )
    }

    fun animatedTicket(agencyId: String?): Single<TicketDisplay> {
        // A null agency is returned as Single.error rather than thrown, so it reaches the
        // subscriber's error handler.
        if (agencyId == null) {
            return Single.error(IllegalArgumentException("Agency id must not be null."))
        }
        // getValue throws NoSuchElementException for an agency missing from the map. Because it is
        // thrown inside map, the Single errors instead.
        return configModule.getConfiguration(ConfigurationKey(localPtConfig.providerId, RemoteLegacyDisplayConfig::class.java))
            .map { it.agencies.getValue(agencyId).ticketDisplay }
    }

    fun getSVG(ticketAsset: TicketAsset): Single<SVG> {
        // A parse failure in SVG.getFromString is thrown inside map and becomes an error of the
        // returned Single.
        return configModule.getAsset(ticketAsset.format.asset)
                .map<SVG> { SVG.getFromString(it) }
    }

    override fun getView(): TicketDetailView? {
        // A missing view is logged as a warning, and null is returned so the caller can skip
        // drawing.
        return try {
            super.getView()
        } catch (e: ViewNotAttachedException) {
            Timber.w("%s not attached", TicketDetailView::class.java.simpleName)
            null
        }

    }
}
