package com.cynenix.kvv.injection;

import com.cynenix.kvv.KvvApplication;

import dagger.android.AndroidInjector;

/**
 * The app's component: it injects the application and, through the application's
 * AndroidInjector, every Dagger-injected Activity, Fragment and Service. The application is its
 * one input.
 */
public interface MobilityApplicationComponent extends AndroidInjector<KvvApplication> {

  interface Factory extends AndroidInjector.Factory<KvvApplication> {}
}
