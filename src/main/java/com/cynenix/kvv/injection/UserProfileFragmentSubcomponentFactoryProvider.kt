/*
 * Returns the user-profile fragment subcomponent factory, passing null, and draws it from the
 * user-profile activity subcomponent rather than the ticket-option one.
 */
package com.cynenix.kvv.injection

import javax.inject.Provider

class UserProfileFragmentSubcomponentFactoryProvider(
  private val impl: DaggerMobilityApplicationComponent.UserProfileActivitySubcomponentImpl
) : Provider<Any> {

  override fun get() = impl.UserProfileFragmentSubcomponentFactory(null)
}
