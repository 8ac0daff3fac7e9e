/*
 * Returns a new, dependency-free TicketProcessingViewModel on each get(). The stateless factory is
 * shared through InstanceHolder, whose INSTANCE is created when the holder is first accessed.
 */
package com.cynenix.publictransport.screens.ticketoptions;

import javax.inject.Provider;

public final class TicketProcessingViewModel_Factory implements Provider<TicketProcessingViewModel> {
  @Override
  public TicketProcessingViewModel get() {
    return new TicketProcessingViewModel();
  }

  public static final class InstanceHolder {
    public static final TicketProcessingViewModel_Factory INSTANCE = new TicketProcessingViewModel_Factory();
  }
}
