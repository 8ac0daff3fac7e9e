package com.cynenix.publictransport.screens.trip.connections

import com.cynenix.publictransport.screens.trip.Trip

/**
 * The kind of button. None carries nothing; the other two carry the deeplink or trip.
 */
sealed class ButtonType {

  object None : ButtonType()
  data class Deeplink(val deeplink: com.cynenix.publictransport.screens.trip.Deeplink) : ButtonType()
  data class Vendingmachine(val trip: Trip) : ButtonType()
}
