/*
 * Supplies DeeplinkCoordinator instances for dependency injection. Each get() call pulls a Flavor
 * from the held provider and builds a new coordinator with it.
 */
package com.cynenix.mobility.tools;

import com.cynenix.mobility.Flavor;

import javax.inject.Provider;

public final class DeeplinkCoordinator_Factory implements Provider<DeeplinkCoordinator> {
  public final Provider<Flavor> flavorProvider;

  public DeeplinkCoordinator_Factory(Provider<Flavor> flavorProvider) {
    this.flavorProvider = flavorProvider;
  }

  @Override
  public DeeplinkCoordinator get() {
    return new DeeplinkCoordinator(flavorProvider.get());
  }
}
