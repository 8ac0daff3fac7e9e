/*
 * A cancelable dialog that reports the progress of booking and payment, then ticket download, and
 * lets the user retry or close. It runs in one of two modes, chosen by the arguments. If the
 * arguments hold tickets, it skips the view model and drives the external renderer through
 * downloadTicket, updating the views from the renderer's callbacks. Otherwise it observes the
 * activity-scoped view model's view state and maps each state onto the title, the two status rows,
 * the error text and the buttons. Injection in onAttach must happen before the lazy view model or
 * the injected fields are first read.
 */
package com.cynenix.publictransport.screens.ticketoptions

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.cynenix.network.errors.CynenixApiException
import com.cynenix.pay.screens.create.GooglePayException
import com.cynenix.pay.screens.create.PayAuthenticationException
import com.cynenix.publictransport.PublictransportConfiguration
import com.cynenix.publictransport.R
import com.cynenix.publictransport.models.ticket.Ticket
import com.cynenix.publictransport.screens.ticket.detail.TicketDetailActivity
import com.cynenix.publictransport.screens.ticket.renderer.DefaultExternalTicketRendererApi
import com.cynenix.publictransport.screens.ticket.renderer.TicketRendererStatus
import com.cynenix.theme.ThemeBaselineGridTextView
import com.cynenix.theme.ThemeButton
import com.cynenix.theme.widget.ThemeOneLineListItem
import com.cynenix.utils.distinctUntilChanged
import com.cynenix.utils.getDrawableCompat
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode
import java.net.UnknownHostException

/**
 * This fragment handles ticket booking, payment and download.
 */
public class TicketProcessingDialogFragment : DialogFragment() {

    /**
     * Entry points that add the dialog under one fixed tag, plus the argument keys that
     * onViewCreated reads back.
     */
    public companion object {
        /**
         * Displays a TicketProcessingDialogFragment if not already being displayed.
         *
         * Use [agencyId] and [tickets] if you want to download an entirely bought ticket.
         * Only needed for external rendering ticket agencies.
         */
        public fun show(
            activity: AppCompatActivity,
            agencyId: String? = null,
            tickets: List<Ticket>? = null
        ) {
            // Uses the activity's support fragment manager, so the dialog lives in that activity's
            // fragment stack.
            showDialogFragment(activity.supportFragmentManager, agencyId, tickets)
        }

        public fun showDialogFragment(
            fragmentManager: FragmentManager,
            agencyId: String?,
            tickets: List<Ticket>?
        ) {
            // Looks up an earlier instance by the shared tag; the safe cast yields null for a
            // missing fragment or for one of another type.
            val fragment =
                fragmentManager.findFragmentByTag(FRAGMENT_TAG)
                        as? TicketProcessingDialogFragment
            // Returns early only while an existing instance is showing and not being removed. An
            // instance that is being dismissed, or whose dialog is not showing, does not block a
            // new instance from being added under the same tag.
            if (fragment != null && fragment.dialog?.isShowing == true && !fragment.isRemoving) return
            val newFragment = TicketProcessingDialogFragment()
            // The agency id is stored even when it is null. Tickets are stored only when the list
            // is non-null, and are copied into an ArrayList because the Bundle call needs one. A
            // stored empty list still puts the dialog in booking mode, because onViewCreated tests
            // isNullOrEmpty.
            newFragment.arguments = Bundle()
            newFragment.arguments?.putString(AGENCY_ID, agencyId)
            tickets?.let { newFragment.arguments?.putParcelableArrayList(TICKETS, ArrayList(it)) }
            // showNow commits the add synchronously, so the fragment is attached and findable by
            // tag as soon as this returns.
            newFragment.showNow(fragmentManager, FRAGMENT_TAG)
            // Runs any other transactions still queued on this manager, so the manager's state is
            // settled before the caller goes on.
            fragmentManager.executePendingTransactions()
        }

        /**
         * Dismisses the dialog that showDialogFragment put in [fragmentManager], if it is there.
         */
        public fun dismissDialogFragment(fragmentManager: FragmentManager) {
            (fragmentManager.findFragmentByTag(FRAGMENT_TAG) as? TicketProcessingDialogFragment)?.dismiss()
        }

        /**
         * Shared by showDialogFragment and dismissDialogFragment; the two must match for dismissal
         * and the duplicate check to find the instance.
         */
        private const val FRAGMENT_TAG = "ticket_processing_dialog_fragment"
        /**
         * Argument keys, written in showDialogFragment and read in onViewCreated.
         */
        private const val AGENCY_ID = "agency_id"
        private const val TICKETS = "tickets"
    }

    /**
     * Set by AndroidSupportInjection in onAttach; reading any of these lateinit fields earlier
     * throws.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Supplies the list of agencies whose tickets are rendered externally, which decides whether
     * the ticket status row is shown.
     */
    @Inject
    lateinit var ptConfig: PublictransportConfiguration

    /**
     * Performs the download and display for download mode and reports progress through the
     * listener built in downloadTicket.
     */
    @Inject
    lateinit var externalTicketRendererApi: DefaultExternalTicketRendererApi

    /**
     * Scoped to the activity, not the fragment, so the booking state outlives this dialog and is
     * shared with anything else that asks that activity's provider for the same class. The lazy
     * block is not synchronized, so the first access must come from the main thread after
     * onAttach.
     */
    private val viewModel: TicketProcessingViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory)
            .get(TicketProcessingViewModel::class.java)
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the fields are set before any later lifecycle
        // step uses them.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets back press and outside touches dismiss the dialog at any point, including while
        // work is in progress.
        isCancelable = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Window background and the no-title feature are set here, before the dialog gets its
        // content view, because a window feature can't be requested after content has been added.
        dialog?.window?.setBackgroundDrawable(
                requireContext().getDrawableCompat(R.drawable.theme_dialog_background)
        )
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(
            R.layout.publictransport_fragment_ticket_processing_dialog,
            container,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ticket status row is visible only when the agency argument appears in the configured
        // list. For example, a booking for an agency not in that list shows just the payment row.
        // Download mode overrides this and always shows the row.
        view.findViewById<ThemeOneLineListItem>(R.id.ticketStatus).visibility =
            if (ptConfig.externalTicketRenderAgencyList().contains(arguments?.getString(AGENCY_ID))) View.VISIBLE else View.GONE
        val tickets = arguments?.getParcelableArrayList<Ticket>(TICKETS)
        // Selects the mode: a non-null, non-empty list means download mode, while a null or empty
        // list means booking mode.
        val downloadTicket = !tickets.isNullOrEmpty()

        if (downloadTicket) {
            // Payment is already complete in download mode, so only the ticket row is shown.
            // tickets is non-null here because downloadTicket is true only for a non-empty list.
            view.findViewById<ThemeOneLineListItem>(R.id.paymentStatus).isVisible = false
            view.findViewById<ThemeOneLineListItem>(R.id.ticketStatus).isVisible = true
            downloadTicket(tickets!!)
        } else {
            // Booking mode only: the view model is never read in download mode, since the primary
            // click also routes to downloadTicket there. Observing with viewLifecycleOwner stops
            // updates once the view is destroyed.
            viewModel.viewStateLiveData.distinctUntilChanged().observe(
                viewLifecycleOwner,
                Observer { viewState ->
                    when (viewState) {
                        // Payment row spins while the ticket row is reset and both buttons are
                        // hidden, so the user can't retry or close by button mid-booking.
                        TicketProcessingViewModel.ViewState.BookingInProgress -> {
                            this@TicketProcessingDialogFragment.requireView().findViewById<TextView>(R.id.title).text =
                                this@TicketProcessingDialogFragment.getString(R.string.publictransport_retry_ticket_title)
                            this@TicketProcessingDialogFragment.requireView().findViewById<ThemeBaselineGridTextView>(R.id.errorMessage).text =
                                ""
                            this@TicketProcessingDialogFragment.requireView().findViewById<ThemeBaselineGridTextView>(R.id.errorMessage).isVisible =
                                    false

                            this@TicketProcessingDialogFragment.requireView()
                                .findViewById<ThemeOneLineListItem>(R.id.paymentStatus)
                                .showProgress = true
                            this@TicketProcessingDialogFragment.requireView()
                                .findViewById<ThemeOneLineListItem>(R.id.paymentStatus)
                                .trailingIcon = null
                            this@TicketProcessingDialogFragment.requireView()
                                .findViewById<ThemeOneLineListItem>(R.id.ticketStatus)
                                .showProgress = false
                            this@TicketProcessingDialogFragment.requireView()
                                .findViewById<ThemeOneLineListItem>(R.id.ticketStatus)
                                .trailingIcon = null

                            this@TicketProcessingDialogFragment.requireView()
                                .findViewById<ThemeButton>(R.id.primaryButton).isVisible = false
                            this@TicketProcessingDialogFragment.requireView()
                                .findViewById<ThemeButton>(R.id.secondaryButton).isVisible = false
                        }
                        is TicketProcessingViewModel.ViewState.BookingFailure -> {
                            // The failure carries the cause, used for the message, and a flag that
                            // decides between retry and close buttons.
                            val throwable = viewState.throwable
                            val showRetryButton = viewState.showRetryButton
                            this@TicketProcessingDialogFragment.requireView().findViewById<TextView>(R.id.title).text =
                                this@TicketProcessingDialogFragment.getString(R.string.publictransport_retry_ticket_title_error)
                            // The alert icon goes on the payment row because the failure happened
                            // before download. The ticket row is cleared.
                            this@TicketProcessingDialogFragment.requireView()
                                .findViewById<ThemeOneLineListItem>(R.id.paymentStatus)
                                .trailingIcon = requireContext().getDrawableCompat( R.drawable.publictransport_ic_alert )
                            this@TicketProcessingDialogFragment.requireView()
                                .findViewById<ThemeOneLineListItem>(R.id.paymentStatus)
                                .showProgress = false
                            this@TicketProcessingDialogFragment.requireView()
                                .findViewById<ThemeOneLineListItem>(R.id.ticketStatus)
                                .trailingIcon = null
                            this@TicketProcessingDialogFragment.requireView()
                                .findViewById<ThemeOneLineListItem>(R.id.ticketStatus)
                                .showProgress = false
                            this@TicketProcessingDialogFragment.requireView()
                                .findViewById<ThemeBaselineGridTextView>(R.id.errorMessage).isVisible =
                                    true
                            // A CynenixApiException shows the server's own message and falls back
                            // to the generic ticket error when that message is null. Any unlisted
                            // error shows the payment error.
                            this@TicketProcessingDialogFragment.requireView()
                                .findViewById<ThemeBaselineGridTextView>(R.id.errorMessage).text =
                                when (throwable) {
                                    is UnknownHostException -> getString(R.string.publictransport_ticket_book_network_unavailable_warning)
                                    is CynenixApiException -> throwable.message
                                        ?: getString(R.string.publictransport_active_bookings_tickeos_ticket_error)
                                    is GooglePayException -> getString(R.string.publictransport_google_payment_could_not_be_processed)
                                    is PayAuthenticationException -> getString(R.string.publictransport_google_pay_could_not_be_initiated)
                                    else -> getString(R.string.publictransport_retry_ticket_payment_error)
                                }

                            // The primary button always appears on failure; the secondary one
                            // appears only when a retry is offered.
                            this@TicketProcessingDialogFragment.requireView()
                                .findViewById<ThemeButton>(R.id.primaryButton).isVisible = true
                            this@TicketProcessingDialogFragment.requireView()
                                .findViewById<ThemeButton>(R.id.secondaryButton).isVisible =
                                    showRetryButton
                            // This label also drives the click handler, which compares the text to
                            // the close string. For example, showRetryButton false gives a close
                            // label, a hidden secondary button, and a click that dismisses; true
                            // gives a retry label and a click that calls retry.
                            this@TicketProcessingDialogFragment.requireView()
                                .findViewById<ThemeButton>(R.id.primaryButton).text =
                                if (showRetryButton) getString(R.string.publictransport_retry_ticket_rendering) else getString(
                                    R.string.publictransport_retry_ticket_close
                                )
                        }
                        // Payment is shown as done with the success icon, the ticket row spins,
                        // and the buttons are hidden during download.
                        TicketProcessingViewModel.ViewState.TicketDownloadInProgress -> {
                            this@TicketProcessingDialogFragment.requireView().findViewById<TextView>(R.id.title).text =
                                this@TicketProcessingDialogFragment.getString(R.string.publictransport_retry_ticket_title)
                            this@TicketProcessingDialogFragment.requireView().findViewById<ThemeBaselineGridTextView>(R.id.errorMessage).text =
                                ""
                            this@TicketProcessingDialogFragment.requireView().findViewById<ThemeBaselineGridTextView>(R.id.errorMessage).isVisible =
                                    false

                            this@TicketProcessingDialogFragment.requireView()
                                .findViewById<ThemeOneLineListItem>(R.id.paymentStatus)
                                .showProgress = false
                            this@TicketProcessingDialogFragment.requireView()
                                .findViewById<ThemeOneLineListItem>(R.id.paymentStatus)
                                .trailingIcon = requireContext().getDrawableCompat( R.drawable.publictransport_ticket_download_payment_successful )
                            this@TicketProcessingDialogFragment.requireView()
                                .findViewById<ThemeOneLineListItem>(R.id.ticketStatus)
                                .showProgress = true
                            this@TicketProcessingDialogFragment.requireView()
                                .findViewById<ThemeOneLineListItem>(R.id.ticketStatus)
                                .trailingIcon = null

                            this@TicketProcessingDialogFragment.requireView()
                                .findViewById<ThemeButton>(R.id.primaryButton).isVisible = false
                            this@TicketProcessingDialogFragment.requireView()
                                .findViewById<ThemeButton>(R.id.secondaryButton).isVisible = false
                        }
                        is TicketProcessingViewModel.ViewState.TicketDownloadFailure -> {
                            // Same shape as BookingFailure, but the alert moves to the ticket row
                            // while the payment row keeps its success icon.
                            val throwable = viewState.throwable
                            val showRetryButton = viewState.showRetryButton
                            this@TicketProcessingDialogFragment.requireView().findViewById<TextView>(R.id.title).text =
                                this@TicketProcessingDialogFragment.getString(R.string.publictransport_retry_ticket_title_error)
                            this@TicketProcessingDialogFragment.requireView()
                                .findViewById<ThemeOneLineListItem>(R.id.paymentStatus)
                                .showProgress = false
                            this@TicketProcessingDialogFragment.requireView()
                                .findViewById<ThemeOneLineListItem>(R.id.paymentStatus)
                                .trailingIcon = requireContext().getDrawableCompat( R.drawable.publictransport_ticket_download_payment_successful )
                            this@TicketProcessingDialogFragment.requireView()
                                .findViewById<ThemeOneLineListItem>(R.id.ticketStatus)
                                .showProgress = false
                            this@TicketProcessingDialogFragment.requireView()
                                .findViewById<ThemeOneLineListItem>(R.id.ticketStatus)
                                .trailingIcon = requireContext().getDrawableCompat( R.drawable.publictransport_ic_alert )
                            this@TicketProcessingDialogFragment.requireView()
                                .findViewById<ThemeBaselineGridTextView>(R.id.errorMessage).isVisible =
                                    true
                            // Only UnknownHostException gets the network message; every other
                            // cause, null included, shows the generic ticket loading error.
                            this@TicketProcessingDialogFragment.requireView()
                                .findViewById<ThemeBaselineGridTextView>(R.id.errorMessage).text =
                                when (throwable) {
                                    is UnknownHostException -> getString(R.string.publictransport_ticket_book_network_unavailable_warning)
                                    else -> getString(R.string.publictransport_retry_ticket_ticketloading_error)
                                }

                            this@TicketProcessingDialogFragment.requireView()
                                .findViewById<ThemeButton>(R.id.primaryButton).isVisible = true
                            this@TicketProcessingDialogFragment.requireView()
                                .findViewById<ThemeButton>(R.id.secondaryButton).isVisible =
                                    showRetryButton
                            this@TicketProcessingDialogFragment.requireView()
                                .findViewById<ThemeButton>(R.id.primaryButton).text =
                                if (showRetryButton) getString(R.string.publictransport_retry_ticket_rendering) else getString(
                                    R.string.publictransport_retry_ticket_close
                                )
                        }
                    }
                }
            )
        }

        // The primary button's action is chosen at click time from its current label and the mode,
        // not from a stored state.
        view.findViewById<Button>(R.id.primaryButton).setOnClickListener {
            val primaryButtonText =
                (requireView().findViewById<ThemeButton>(R.id.primaryButton).text).toString()
            // If the label equals the close string, the dialog dismisses; any other label counts
            // as retry.
            if (primaryButtonText == getString(R.string.publictransport_retry_ticket_close))
                dismiss()
            else if (tickets.isNullOrEmpty())
                viewModel.retry()
            else
                downloadTicket(tickets)
        }
        // The secondary button, shown only alongside a retry, always closes the dialog.
        view.findViewById<Button>(R.id.secondaryButton).setOnClickListener {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Hands only the first ticket to the external renderer and opens the detail screen with the
     * whole list on success. first() needs a non-empty list; both callers reach this only after
     * confirming that.
     */
    fun downloadTicket(tickets: List<Ticket>) {
        // The ticket argument of the callback is ignored. The isAdded guard skips view updates for
        // callbacks that arrive after the fragment has left its manager.
        val externalTicketRendererListener: (TicketRendererStatus, Ticket) -> Unit = { ticketRendererStatus, _ ->
            if (isAdded) {
                when (ticketRendererStatus) {
                    // Mirrors TicketDownloadInProgress: payment is marked done, the ticket row
                    // spins and the buttons are hidden.
                    TicketRendererStatus.Loading -> {
                        this@TicketProcessingDialogFragment.requireView().findViewById<TextView>(R.id.title).text =
                            this@TicketProcessingDialogFragment.getString(R.string.publictransport_retry_ticket_title)
                        this@TicketProcessingDialogFragment.requireView().findViewById<ThemeBaselineGridTextView>(R.id.errorMessage).text =
                            ""
                        this@TicketProcessingDialogFragment.requireView().findViewById<ThemeBaselineGridTextView>(R.id.errorMessage).isVisible =
                                false

                        this@TicketProcessingDialogFragment.requireView()
                            .findViewById<ThemeOneLineListItem>(R.id.paymentStatus)
                            .showProgress = false
                        this@TicketProcessingDialogFragment.requireView()
                            .findViewById<ThemeOneLineListItem>(R.id.paymentStatus)
                            .trailingIcon = requireContext().getDrawableCompat( R.drawable.publictransport_ticket_download_payment_successful )
                        this@TicketProcessingDialogFragment.requireView()
                            .findViewById<ThemeOneLineListItem>(R.id.ticketStatus)
                            .showProgress = true
                        this@TicketProcessingDialogFragment.requireView()
                            .findViewById<ThemeOneLineListItem>(R.id.ticketStatus)
                            .trailingIcon = null

                        this@TicketProcessingDialogFragment.requireView()
                            .findViewById<ThemeButton>(R.id.primaryButton).isVisible = false
                        this@TicketProcessingDialogFragment.requireView()
                            .findViewById<ThemeButton>(R.id.secondaryButton).isVisible = false
                    }
                    is TicketRendererStatus.Failed -> {
                        // The cause is fixed to null and retry to true. So the message below
                        // always takes the generic ticket loading branch, and the primary button
                        // always shows the retry label, which leads the click handler back to
                        // downloadTicket.
                        val throwable: Throwable? = null
                        val showRetryButton = true
                        this@TicketProcessingDialogFragment.requireView().findViewById<TextView>(R.id.title).text =
                            this@TicketProcessingDialogFragment.getString(R.string.publictransport_retry_ticket_title_error)
                        this@TicketProcessingDialogFragment.requireView()
                            .findViewById<ThemeOneLineListItem>(R.id.paymentStatus)
                            .showProgress = false
                        this@TicketProcessingDialogFragment.requireView()
                            .findViewById<ThemeOneLineListItem>(R.id.paymentStatus)
                            .trailingIcon = requireContext().getDrawableCompat( R.drawable.publictransport_ticket_download_payment_successful )
                        this@TicketProcessingDialogFragment.requireView()
                            .findViewById<ThemeOneLineListItem>(R.id.ticketStatus)
                            .showProgress = false
                        this@TicketProcessingDialogFragment.requireView()
                            .findViewById<ThemeOneLineListItem>(R.id.ticketStatus)
                            .trailingIcon = requireContext().getDrawableCompat( R.drawable.publictransport_ic_alert )
                        this@TicketProcessingDialogFragment.requireView()
                            .findViewById<ThemeBaselineGridTextView>(R.id.errorMessage).isVisible =
                                true
                        this@TicketProcessingDialogFragment.requireView()
                            .findViewById<ThemeBaselineGridTextView>(R.id.errorMessage).text =
                            when (throwable) {
                                is UnknownHostException -> getString(R.string.publictransport_ticket_book_network_unavailable_warning)
                                else -> getString(R.string.publictransport_retry_ticket_ticketloading_error)
                            }

                        this@TicketProcessingDialogFragment.requireView()
                            .findViewById<ThemeButton>(R.id.primaryButton).isVisible = true
                        this@TicketProcessingDialogFragment.requireView()
                            .findViewById<ThemeButton>(R.id.secondaryButton).isVisible =
                                showRetryButton
                        this@TicketProcessingDialogFragment.requireView()
                            .findViewById<ThemeButton>(R.id.primaryButton).text =
                            if (showRetryButton) getString(R.string.publictransport_retry_ticket_rendering) else getString(
                                R.string.publictransport_retry_ticket_close
                            )
                    }
                    is TicketRendererStatus.Success -> {
                        // On success the detail screen gets every ticket, not only the rendered
                        // first one, and then the dialog closes.
                        startActivity(TicketDetailActivity.createIntent( requireContext(), tickets))
                        dismiss()
                    }
                }
            }
        }
        // Starts the download for the first ticket with requireContext, so this must be called
        // while the fragment is attached.
        externalTicketRendererApi.downloadAndDisplayTicket(
            requireContext(),
            tickets.first(),
            externalTicketRendererListener
        )
    }
}
