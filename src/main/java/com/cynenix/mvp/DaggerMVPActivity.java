/*
 * Forwards each lifecycle callback of an injected Activity to the observers held by its delegate.
 * Observers are called after super for the start-up events and before super for pause, stop,
 * destroy and low memory.
 */
package com.cynenix.mvp;

import android.os.Bundle;

import com.cynenix.mvp.lifecycle.LifecycleObserver;

import javax.inject.Inject;

import dagger.android.support.DaggerAppCompatActivity;

/**
 * An injected Activity that binds its presenter: the presenter sees this Activity's lifecycle and
 * has it as its view from onStart to onStop.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class DaggerMVPActivity<VIEW, PRESENTER extends MVPPresenter<VIEW>> extends DaggerAppCompatActivity {
  @Inject public PRESENTER presenter;

  private final MVPAndroidDelegate delegate = new MVPAndroidDelegate(this);

  public void addLifecycleObserver(LifecycleObserver lifecycleObserver) {
    delegate.observer.add(lifecycleObserver);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    // super must come first, because DaggerAppCompatActivity injects the fields, presenter
    // included, inside its onCreate.
    super.onCreate(savedInstanceState);
    // Subclasses must implement MVPView, or this cast throws ClassCastException.
    delegate.attachView((MVPView) this, presenter);
    delegate.observer.onCreate(savedInstanceState);
  }

  @Override protected void onStart() {
    super.onStart();
    delegate.observer.onStart();
  }

  @Override protected void onResume() {
    super.onResume();
    delegate.observer.onResume();
  }

  @Override protected void onPause() {
    delegate.observer.onPause();
    super.onPause();
  }

  @Override protected void onStop() {
    delegate.observer.onStop();
    super.onStop();
  }

  // An Activity has no onDestroyView, so observers registered here never get that callback.
  @Override protected void onDestroy() {
    delegate.observer.onDestroy();
    super.onDestroy();
  }

  @Override public void onLowMemory() {
    delegate.observer.onLowMemory();
    super.onLowMemory();
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    // Observers write to outState after the framework has stored its own state.
    super.onSaveInstanceState(outState);
    delegate.observer.onSaveInstanceState(outState);
  }
}
