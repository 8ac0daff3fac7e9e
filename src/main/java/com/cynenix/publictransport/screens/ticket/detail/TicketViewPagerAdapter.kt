package com.cynenix.publictransport.screens.ticket.detail

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.cynenix.publictransport.models.ticket.Ticket

/**
 * There is one page per ticket. Only the visible page's fragment is resumed, and the others stay
 * started.
 */
class TicketViewPagerAdapter(
    fragmentManager: FragmentManager?,
    private val tickets: List<Ticket>
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int {
        return tickets.size
    }
}
