/*
 * Describes one public transport provider: its id and display name, an optional booking type,
 * Geofire interactors for park-and-ride places and stops, booking icons, and the sets of user and
 * pay requirements.
 */
package com.cynenix.publictransport

import com.cynenix.firebase.msp.interactor.GeofireInteractor
import com.cynenix.msp.book.model.ActiveBookType
import com.cynenix.pay.PayRequirement
import com.cynenix.user.UserRequirement
import io.reactivex.Single
import java.util.EnumSet

interface PublictransportConfiguration {

    val providerId: String

    val displayName: String

    val bookType: ActiveBookType?

    val parkAndRideInteractor: GeofireInteractor
    val stopInteractor: GeofireInteractor

    val bookIcon: Int
    /**
     * Resolved asynchronously per agency, unlike the fixed Int bookIcon.
     */
    fun bookIconUrl(agency: String): Single<String>

    val userRequirements: EnumSet<UserRequirement>
    val payRequirements: EnumSet<PayRequirement>

    fun externalTicketRenderAgencyList(): List<String>
}
