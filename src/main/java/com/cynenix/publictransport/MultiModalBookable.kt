/*
 * Extends Bookable with a call that starts booking a ticket for an agency.
 */
package com.cynenix.publictransport

import com.cynenix.msp.book.Bookable

interface MultiModalBookable : Bookable {
    fun startBooking(source: String, agencyId: String, payload: String? = null, providerId: String? = null)
}
