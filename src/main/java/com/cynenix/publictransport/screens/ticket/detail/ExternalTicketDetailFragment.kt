/*
 * Runs the external ticket detail screen. It reads a Ticket from the fragment arguments, binds the
 * status, error and retry views, and asks the injected renderer API to fetch the ticket's
 * fragment, passing the presenter as the listener for the result. A fetch starts on every onStart
 * and on each retry tap. The presenter then drives the screen through the ExternalTicketDetailView
 * methods, and showLoadingState shows both status rows with a spinner, clears the error text and
 * hides the retry button.
 */
package com.cynenix.publictransport.screens.ticket.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.cynenix.mvp.DaggerMVPFragment
import com.cynenix.publictransport.R
import com.cynenix.publictransport.models.ticket.Ticket
import com.cynenix.publictransport.screens.ticket.renderer.DefaultExternalTicketRendererApi
import com.cynenix.theme.ThemeBaselineGridTextView
import com.cynenix.theme.ThemeButton
import com.cynenix.theme.widget.ThemeOneLineListItem
import javax.inject.Inject

/**
 * A fragment displaying an external ticket, fetched through the external ticket renderer.
 */
class ExternalTicketDetailFragment : DaggerMVPFragment<ExternalTicketDetailView, ExternalTicketDetailPresenter>(), ExternalTicketDetailView {

    @Inject lateinit var externalTicketRendererApi: DefaultExternalTicketRendererApi

    private lateinit var ticket: Ticket

    private lateinit var rootView: View

    private lateinit var errorMessage: ThemeBaselineGridTextView

    private lateinit var paymentStatus: ThemeOneLineListItem

    private lateinit var ticketStatus: ThemeOneLineListItem

    private lateinit var retryButton: ThemeButton

    private fun fetchTicketFragment() {
        externalTicketRendererApi.fetchTicketFragment(requireContext(), ticket, presenter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The Ticket must be present under "key-tickets" before onStart, because
        // fetchTicketFragment reads the lateinit ticket and would otherwise throw
        // UninitializedPropertyAccessException.
        arguments?.let { bundle ->
            bundle.getParcelable<Ticket>("key-tickets")?.let {
                ticket = it
            }
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.publictransport_fragment_external_ticket_detail, container, false)

        errorMessage = view.findViewById(R.id.errorMessage)
        paymentStatus = view.findViewById(R.id.paymentStatus)
        ticketStatus = view.findViewById(R.id.ticketStatus)
        retryButton = view.findViewById(R.id.retryButton)
        // Retry uses the same fetch path as onStart, again with the presenter as the listener.
        retryButton.setOnClickListener {
            fetchTicketFragment()
        }

        rootView = view
        return view
    }

    override fun onStart() {
        super.onStart()
        fetchTicketFragment()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showLoadingState() {
        paymentStatus.visibility = View.VISIBLE
        ticketStatus.visibility = View.VISIBLE
        ticketStatus.showProgress = true
        ticketStatus.primaryTextEnd = ""
        errorMessage.text = ""
        // The retry button is hidden while loading, so it cannot start a second fetch during this
        // state.
        retryButton.visibility = View.GONE
    }

    override fun showTicketFragment(ticketFragment: Fragment) {
    }

    override fun showErrorState(error: Throwable?) {

    }

    companion object
}
