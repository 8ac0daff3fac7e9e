package com.cynenix.publictransport.screens.ticket.detail

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.cynenix.publictransport.models.ticket.Ticket

/**
 * There is one page per ticket. Only the visible page's fragment is resumed, and the others stay
 * started.
 */
class TicketViewPagerAdapter(
    fragmentManager: FragmentManager,
    private val tickets: List<Ticket>
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int {
        return tickets.size
    }

    /**
     * The page of a ticket follows its layout's renderer: an external renderer ("tickeos") or an
     * HTML template ("html"), else the ticket's own layers.
     */
    override fun getItem(position: Int): Fragment {
        val ticket = tickets[position]
        return when (ticket.data.selectedTicketLayout?.renderer) {
            "tickeos" -> ExternalTicketDetailFragment().apply { arguments = bundleOf("key-tickets" to ticket) }
            "html" -> HtmlTicketDetailFragment.newInstance(ticket)
            else -> TicketDetailFragment().apply { arguments = bundleOf("key-ticket" to ticket) }
        }
    }
}
