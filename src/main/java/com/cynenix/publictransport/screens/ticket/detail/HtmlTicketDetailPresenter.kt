/*
 * Drives the HTML ticket detail screen. setupView fetches the provider's remote display config,
 * narrows it to the ticket's agency and layout asset, and shows progress while the asset is
 * resolved. resolveHtmlAsset then reads the asset content on the IO scheduler and passes it to the
 * view on the main scheduler. It follows with the ticket's code image and its JSON-encoded labels,
 * counters and context. The resolveHtmlAsset subscription is enqueued on a lifecycle scheduler
 * whose listener disposes it, and errors in either chain are only logged.
 */
package com.cynenix.publictransport.screens.ticket.detail

import android.os.Bundle
import androidx.annotation.Keep
import com.cynenix.configuration.Asset
import com.cynenix.configuration.ConfigurationKey
import com.cynenix.configuration.ConfigurationModule
import com.cynenix.publictransport.config.RemoteDisplayConfig
import com.cynenix.mvp.MVPPresenter
import com.cynenix.mvp.lifecycle.LifecycleEventScheduler
import com.cynenix.network.parse.OffsetDateTimeAdapter
import com.cynenix.publictransport.PublictransportConfiguration
import com.cynenix.publictransport.models.ticket.Ticket
import com.cynenix.publictransport.models.ticket.ValidityPeriod
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import timber.log.Timber

@SuppressWarnings("MagicNumber")
class HtmlTicketDetailPresenter(
    private val mainScheduler: Scheduler,
    private val ioScheduler: Scheduler,
    private val moshi: Moshi,
    private val configModule: ConfigurationModule,
    private val localPtConfig: PublictransportConfiguration
) : MVPPresenter<HtmlTicketDetailView>() {
    /**
     * Brightness value held by the presenter; it stays 0.5f until a caller assigns one.
     */
    var usersBrightness = 0.5f
    /**
     * Holds subscriptions keyed by lifecycle event; the listener disposes each Disposable it is
     * called back with.
     */
    private val eventScheduler = LifecycleEventScheduler<Disposable>(
        object : LifecycleEventScheduler.LifecycleEventListener<Disposable> {
            override fun onEvent(lifecycleEvent: Int, e: Disposable, args: Bundle?) {
                e.dispose()
            }
        }
    )

    init {
        // Registered in init so the scheduler observes lifecycle events from the presenter's
        // start.
        addLifecycleObserver(eventScheduler)
    }

    internal fun setupView(ticket: Ticket) {
        // The config is keyed by the locally configured provider id. A null ticket agency throws
        // synchronously here, before anything is subscribed, because requireNotNull runs while the
        // chain is built.
        configModule.getConfiguration(ConfigurationKey(localPtConfig.providerId, RemoteDisplayConfig::class.java))
            .map(AgencyTicketDisplayMapper(requireNotNull(ticket.data.agency)))
            .flatMapObservable(AssetSelector(ticket))
            .doOnNext(ShowProgressConsumer(this))
            .subscribe(AssetLoadedConsumer(this, ticket), Consumer { Timber.e(it) })
    }

    /**
     * Loading ticket template and ticket data into WebView
     */
    internal fun resolveHtmlAsset(ticket: Ticket, localResource: Asset) {
        // Enqueued under lifecycle event 4 so the listener above can dispose the read. The asset
        // is read on ioScheduler and handled on mainScheduler, where the view is touched.
        eventScheduler.enqueue(4,
            configModule.getAsset(localResource)
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe(Consumer { content ->
                    view?.loadHtmlStringToWebView(content)
                    // The HTML template reaches the view before the data meant for it. Moshi needs
                    // explicit parameterized types because Map's type arguments are erased at
                    // runtime.
                    val mapParameterizedType =
                        Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)
                    val mapValidityParameterizedType =
                        Types.newParameterizedType(Map::class.java, String::class.java, ValidityPeriod::class.java)
                    // Missing values become empty ones: no code image gives "", and null labels,
                    // counters or context encode as "{}". Counters use a builder copy of moshi
                    // with OffsetDateTimeAdapter added, which leaves the shared instance
                    // unchanged.
                    val ticketData = TicketDataArguments(
                        code = ticket.data.code?.image ?: "",
                        labels = moshi.adapter<Map<String, String>>(mapParameterizedType).toJson(ticket.data.ticket.labels
                            ?: emptyMap()),
                        counter = moshi.newBuilder().add(OffsetDateTimeAdapter)
                            .build().adapter<Map<String, ValidityPeriod>>(mapValidityParameterizedType)
                            .toJson(ticket.data.ticket.counters ?: mapOf()),
                        context = moshi.adapter<Map<String, String>>(mapParameterizedType).toJson(ticket.data.ticket.context
                            ?: emptyMap())
                    )
                    with(ticketData) {
                        // view is read again at this point because it can be null.
                        view?.loadTicketDataToWebview(code, labels, counter, context)
                    }
                }, Consumer<Throwable> { Timber.e(it) })
        )
    }

    @Keep
    data class TicketDataArguments(
        val code: String,
        val labels: String,
        val counter: String,
        val context: String
    )
}
