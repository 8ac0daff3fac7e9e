/*
 * Returns the ticket-detail fragment subcomponent factory from the wrapped ticket-option activity
 * subcomponent, passing null on every get().
 */
package com.cynenix.kvv.injection

import javax.inject.Provider

class TicketDetailFragmentSubcomponentFactoryProvider(
  private val impl: DaggerMobilityApplicationComponent.TicketOptionActivitySubcomponentImpl
) : Provider<Any> {

  override fun get() = impl.TicketDetailFragmentSubcomponentFactory(null)
}
