package com.cynenix.kvv.injection;

import android.app.Application;

import com.cynenix.network.Version;

/**
 * Holds the application and version it was built with; both fields are final and set only here.
 */
public final class DaggerMobilityApplicationComponent implements MobilityApplicationComponent {
  public final Application application;

  public final Version version;

  public DaggerMobilityApplicationComponent(Application application, Version version) {
    this.version = version;
    this.application = application;
  }
}
