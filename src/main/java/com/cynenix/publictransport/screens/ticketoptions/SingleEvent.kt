package com.cynenix.publictransport.screens.ticketoptions

/**
 * A value handed out once, as ShowTicketLiveDataFactory's live data holds it; it carries no
 * members of its own.
 */
class SingleEvent<T>
