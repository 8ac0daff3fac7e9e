/*
 * On application creation, reads the preferred agency on ioScheduler and handles the result on
 * mainScheduler. The result installs a launcher shortcut with the id "direct_purchase" and the
 * buy-ticket label. If an agency arrives, its deeplink carries that agency's id; if the source
 * completes with none, the deeplink has no parameters; on error nothing is added. Each of the
 * three outcomes disposes the subscription it came from.
 */
package com.cynenix.publictransport.lifecycle

import android.app.Application
import com.cynenix.deeplink.DeeplinkModule
import com.cynenix.lifecycle.ApplicationLifecycleCallback
import com.cynenix.lifecycle.ApplicationLifecycleCallbackStub
import com.cynenix.publictransport.R
import com.cynenix.publictransport.cache.AgencyCache
import com.cynenix.shortcuts.Shortcut
import com.cynenix.shortcuts.Shortcuts
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import timber.log.Timber

/**
 * Only onCreated is overridden; all other lifecycle callbacks come from the delegated
 * ApplicationLifecycleCallbackStub.
 */
class DirectPurchaseShortcutCallback(private val shortcuts: Shortcuts,
                                     private val agencyCache: AgencyCache,
                                      private val deeplinkModule: DeeplinkModule,
                                      private val application: Application,
                                      private val ioScheduler: Scheduler,
                                      private val mainScheduler: Scheduler
                                     ) : ApplicationLifecycleCallback by ApplicationLifecycleCallbackStub() {

    /**
     * Assigned once in onCreated and read back inside its own callbacks to end the subscription
     * after its first outcome.
     */
    private lateinit var preferredAgencyDisposable: Disposable

    override fun onCreated() {
        preferredAgencyDisposable = agencyCache.getPreferredAgency()
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe({
                    // Passes the agency id as the SHORTCUT_DIRECT_PURCHASE_AGENCY_ID parameter of
                    // the direct_purchase deeplink.
                    val direct_purchase_uri =
                            deeplinkModule.buildUri("direct_purchase", Pair("SHORTCUT_DIRECT_PURCHASE_AGENCY_ID", it.id)
                            )
                    val text = application.getString(R.string.shortcut_buy_ticket)
                    // Both success and completion add a shortcut with the same id, so the link
                    // target depends only on which outcome occurred.
                    shortcuts.addShortcut(
                            Shortcut("direct_purchase",
                                    text,
                                    longLabel = text,
                                    icon = R.drawable.publictransport_shortcut_ic_direct_purchase,
                                    deeplink = direct_purchase_uri)
                    )
                    preferredAgencyDisposable.dispose()
                }, {
                    // An error only logs, so no shortcut is added in this run.
                    Timber.e(it)
                    preferredAgencyDisposable.dispose()
                }, {
                    // the no-agency case: set the direct purchase shortcut to buy any ticket
                    val direct_purchase_uri =
                            deeplinkModule.buildUri("direct_purchase")
                    val text = application.getString(R.string.shortcut_buy_ticket)
                    shortcuts.addShortcut(
                            Shortcut("direct_purchase",
                                    text,
                                    longLabel = text,
                                    icon = R.drawable.publictransport_shortcut_ic_direct_purchase,
                                    deeplink = direct_purchase_uri)
                    )
                    preferredAgencyDisposable.dispose()
                })
    }
}
