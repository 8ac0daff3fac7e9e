/*
 * Lets the ticket option fragment update its host's toolbar title and logo.
 */
package com.cynenix.publictransport.screens.ticketoptions

interface TicketOptionFragmentCommunicatorOld {
  fun updateTitle(title: String)
  fun setUpToolbarLogoUsingUrl(logoUrl: String)
}
