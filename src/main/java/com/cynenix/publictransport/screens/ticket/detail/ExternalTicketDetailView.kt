/*
 * Callbacks the external ticket presenter uses to switch the screen between its loading, ticket
 * and error states.
 */
package com.cynenix.publictransport.screens.ticket.detail

import androidx.fragment.app.Fragment
import com.cynenix.mvp.MVPView

interface ExternalTicketDetailView : MVPView {

    fun showLoadingState()

    fun showTicketFragment(ticketFragment: Fragment)

    fun showErrorState(error: Throwable?)
}
