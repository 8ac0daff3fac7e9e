/*
 * Builds a new DebugTrackingLibrary on every get(). The nested holder keeps one shared factory
 * instance, created when the holder class is first loaded.
 */
package com.cynenix.mobility.tracking;

import javax.inject.Provider;

public final class DebugTrackingLibrary_Factory implements Provider<DebugTrackingLibrary> {
  @Override
  public DebugTrackingLibrary get() {
    return new DebugTrackingLibrary();
  }

  public static final class InstanceHolder {
    public static final DebugTrackingLibrary_Factory INSTANCE = new DebugTrackingLibrary_Factory();
  }
}
