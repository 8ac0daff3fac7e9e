/*
 * Exposes a native payment-profile selector view to React Native and drives it from injected Rx
 * streams: the selected option, a loading flag, the list of available options and theme-change
 * events. Each stream subscribes on the io scheduler and delivers on the main scheduler, and every
 * handler then updates the view. All subscriptions share one CompositeDisposable, and the manager
 * keeps one current view reference. Dropping that view clears every subscription and the
 * reference.
 */
package com.cynenix.publictransport.reactnative.bridge.viewmanager

import android.view.LayoutInflater
import android.view.View
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.cynenix.utils.getDrawableCompat
import com.cynenix.pay.PaymentOption
import com.cynenix.publictransport.R
import com.cynenix.publictransport.reactnative.widget.ReactNativePaymentProfileSelector
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class PaymentProfileSelectorManager(
    paymentProfileSelectorManagerArgs: PaymentProfileSelectorManagerArgs
) : SimpleViewManager<ReactNativePaymentProfileSelector>() {

    private val availablePaymentProfileOptions = paymentProfileSelectorManagerArgs.availablePaymentProfileOptions
    private val paymentProfilesLoading = paymentProfileSelectorManagerArgs.paymentProfilesLoading
    private val onShowAvailablePaymentProfiles = paymentProfileSelectorManagerArgs.onShowAvailablePaymentProfiles
    private val onPaymentProfileSelected = paymentProfileSelectorManagerArgs.onPaymentProfileSelected
    private val mainScheduler = paymentProfileSelectorManagerArgs.mainScheduler
    private val ioScheduler = paymentProfileSelectorManagerArgs.ioScheduler
    private val disposables = CompositeDisposable()
    private val themeChangedEvent = paymentProfileSelectorManagerArgs.themeChangedEvent

    /**
     * Handlers read this field when they run, not when they subscribe, so they act on whichever
     * view was created last; once it is null, their safe calls do nothing.
     */
    private var paymentProfileSelector: ReactNativePaymentProfileSelector? = null

    data class PaymentProfileSelectorManagerArgs(
        val availablePaymentProfileOptions: Observable<List<PaymentOption>>,
        val paymentProfilesLoading: Observable<Boolean>,
        val onShowAvailablePaymentProfiles: (List<PaymentOption>) -> Unit,
        val onPaymentProfileSelected: Observable<PaymentOption>,
        val themeChangedEvent: Observable<Unit>,
        val mainScheduler: Scheduler,
        val ioScheduler: Scheduler
    )

    override fun getName(): String = "PaymentProfileSelector"

    override fun createViewInstance(reactContext: ThemedReactContext): ReactNativePaymentProfileSelector {

        val layoutInflater = LayoutInflater.from(reactContext)

        // The view is inflated with no parent, so React Native can attach it to its own hierarchy.
        paymentProfileSelector = layoutInflater.inflate(R.layout.publictransport_reactnative_payment_profile_selector, null) as ReactNativePaymentProfileSelector

        disposables.add(onPaymentProfileSelected
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe(
                {
                    // Each emitted option sets the icon, the name, the description and the budget
                    // panel.
                    setUpPaymentOptionSelectorState(paymentProfileSelector, it)
                },
                { Timber.e(it) }
            )
        )

        disposables.add(paymentProfilesLoading
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe(
                { isLoading ->
                    setUpLoadingState(paymentProfileSelector, isLoading)
                },
                { Timber.e(it) }
            )
        )

        disposables.add(availablePaymentProfileOptions
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe({ paymentProfileOptions ->
                paymentProfileSelector?.visibility = View.VISIBLE
                // An empty list hides the view. More than one option, say three, makes a click
                // pass those three to onShowAvailablePaymentProfiles and shows a caret. For
                // exactly one option no branch runs, so a listener or caret set by an earlier
                // emission stays.
                when {
                    paymentProfileOptions.isEmpty() -> configureEmptyPaymentProfileSelectorState(paymentProfileSelector)
                    paymentProfileOptions.size > 1 -> {
                        paymentProfileSelector?.setOnClickListener {
                            onShowAvailablePaymentProfiles(paymentProfileOptions)
                        }
                        paymentProfileSelector?.trailingIcon = reactContext.getDrawableCompat(
                            R.drawable.msp_ic_caret_down
                        )
                    }
                }
            },
            { Timber.e(it) })
        )

        disposables.add(themeChangedEvent
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe(
                {
                    // Only a new layout pass is requested; no property is reset here.
                    paymentProfileSelector?.requestLayout()
                },
                {
                    Timber.e(it)
                }
            ))

        // The field is nullable, so this unwraps it for the non-null return type.
        return paymentProfileSelector ?: throw IllegalArgumentException("Required value was null.")
    }

    override fun onDropViewInstance(view: ReactNativePaymentProfileSelector) {
        super.onDropViewInstance(view)
        // The identity check means dropping any other instance leaves the shared subscriptions
        // running.
        if (view === paymentProfileSelector) {
            disposables.clear()
            paymentProfileSelector = null
        }
    }

    private fun configureEmptyPaymentProfileSelectorState(
        paymentProfileSelector: ReactNativePaymentProfileSelector?
    ) {
        paymentProfileSelector?.visibility = View.GONE
    }

    private fun setUpLoadingState(
        paymentProfileSelector: ReactNativePaymentProfileSelector?,
        isLoading: Boolean
    ) {
        // While loading, the trailing icon is removed. When loading ends it is left as it is, so
        // an icon removed earlier comes back only if the options stream sets the caret again.
        paymentProfileSelector?.trailingIcon = when {
            isLoading -> null
            else -> paymentProfileSelector?.trailingIcon
        }
        paymentProfileSelector?.showProgress = isLoading
        // The loading text replaces the primary text. When loading ends that text stays until a
        // selected option sets primaryText.
        paymentProfileSelector?.primaryText = when {
            isLoading -> paymentProfileSelector?.context?.getString(R.string.publictransport_loading_payment_profile)
            else -> paymentProfileSelector?.primaryText
        }
    }

    private fun setUpPaymentOptionSelectorState(
        paymentProfileSelector: ReactNativePaymentProfileSelector?,
        paymentProfileOption: PaymentOption
    ) {

        val context = paymentProfileSelector?.context
        val paymentDiscount = paymentProfileOption.discount
        // Stays null unless the option has a discount and that discount has a balance summary.
        val budget = paymentDiscount?.balanceSummary?.amountLeftText

        paymentProfileSelector?.setLeadingIconBig(paymentProfileOption.iconUrl)
        paymentProfileSelector?.primaryText = paymentProfileOption.name
        paymentProfileSelector?.secondaryText = paymentProfileOption.description
        // Formats the budget into the panel only when both context and budget exist; otherwise the
        // panel text becomes null, which clears text from a previous option.
        paymentProfileSelector?.panelText = context?.let { budget?.let { it1 ->
            it.getString(R.string.payment_selector_budget, it1)
        } }
    }
}
