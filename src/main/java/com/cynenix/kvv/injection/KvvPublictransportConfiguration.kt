/*
 * Describes the KVV provider to the shared public transport layer: its id, ticket icon, booking
 * type, display name, and which payment and user details a booking needs. The two Geofire
 * interactors are stored exactly as given. The SDK is held as a Lazy, so it is not obtained until
 * bookIconUrl calls get() on it.
 */
package com.cynenix.kvv.injection

import com.cynenix.firebase.msp.interactor.GeofireInteractor
import com.cynenix.kvv.R
import com.cynenix.msp.book.model.ActiveBookType
import com.cynenix.pay.PayRequirement
import com.cynenix.publictransport.PublicTransportSdk
import com.cynenix.publictransport.PublictransportConfiguration
import com.cynenix.publictransport.booking.api.v2.model.TicketBooking
import com.cynenix.publictransport.models.ticket.ActiveTicketBookings
import com.cynenix.user.UserRequirement

import dagger.Lazy

import io.reactivex.Single

import java.util.EnumSet

class KvvPublictransportConfiguration(
  private val publicTransportSdk: Lazy<PublicTransportSdk>,
  override val parkAndRideInteractor: GeofireInteractor,
  override val stopInteractor: GeofireInteractor
) : PublictransportConfiguration {

  override val providerId: String = "kvv"
  override val bookIcon: Int = R.drawable.kvv_ic_ticket
  override val bookType: ActiveBookType = ActiveBookType("wl_tickets/kvv",
      ActiveTicketBookings::class.java,
      TicketBooking::class.java)
  override val displayName: String = "KVV"
  /**
   * An empty set, so no payment requirement is declared, while the user must supply a name and an
   * address.
   */
  override val payRequirements: EnumSet<PayRequirement> = EnumSet.noneOf(PayRequirement::class.java)
  override val userRequirements: EnumSet<UserRequirement> =
    EnumSet.of(UserRequirement.NAME, UserRequirement.ADDRESS)

  /**
   * Looks up the agency by id through the SDK and emits its logoUrl; an error from getAgencyById
   * reaches the subscriber unchanged because map does not handle errors.
   */
  override fun bookIconUrl(agency: String): Single<String> {
    return publicTransportSdk.get()
      .getAgencyById(agency)
      .map { it.logoUrl }
  }

  /**
   * No agency is listed for external ticket rendering.
   */
  override fun externalTicketRenderAgencyList(): List<String> {
    return emptyList()
  }
}
