/*
 * Forwards each lifecycle callback of an injected Fragment to the observers in its delegate.
 * Observers are called after super while the fragment starts and before super while it pauses,
 * stops and goes away.
 */
package com.cynenix.mvp;

import android.os.Bundle;

import com.cynenix.mvp.lifecycle.LifecycleObserver;

import javax.inject.Inject;

import dagger.android.support.DaggerFragment;

/**
 * An injected Fragment that binds its presenter: the presenter sees this Fragment's lifecycle and
 * has it as its view from onStart to onStop.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class DaggerMVPFragment<VIEW, PRESENTER extends MVPPresenter<VIEW>> extends DaggerFragment {
  @Inject public PRESENTER presenter;

  private final MVPAndroidDelegate delegate = new MVPAndroidDelegate(this);

  public void addLifecycleObserver(LifecycleObserver lifecycleObserver) {
    delegate.observer.add(lifecycleObserver);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    // DaggerFragment injects in onAttach, so presenter is already injected here.
    super.onCreate(savedInstanceState);
    // The subclass must implement MVPView; otherwise this cast throws.
    delegate.attachView((MVPView) this, presenter);
    delegate.observer.onCreate(savedInstanceState);
  }

  @Override public void onStart() {
    super.onStart();
    delegate.observer.onStart();
  }

  @Override public void onResume() {
    super.onResume();
    delegate.observer.onResume();
  }

  @Override public void onPause() {
    delegate.observer.onPause();
    super.onPause();
  }

  @Override public void onStop() {
    delegate.observer.onStop();
    super.onStop();
  }

  @Override public void onDestroyView() {
    // Fragment views can be destroyed and rebuilt while the fragment lives on, so this can run
    // several times before the single onDestroy.
    delegate.observer.onDestroyView();
    super.onDestroyView();
  }

  @Override public void onDestroy() {
    delegate.observer.onDestroy();
    super.onDestroy();
  }

  @Override public void onLowMemory() {
    delegate.observer.onLowMemory();
    super.onLowMemory();
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    delegate.observer.onSaveInstanceState(outState);
  }
}
