/*
 * Forwards each host lifecycle callback to a presenter, attaching the view when the host starts
 * and detaching it when the host stops.
 */
package com.cynenix.mvp;

import android.os.Bundle;

import com.cynenix.mvp.lifecycle.LifecycleObserver;

/**
 * A {@link LifecycleObserver} that connects the presenter to Android's Lifecycle.
 *
 * */
public class PresenterLifecycleObserver<VIEW extends MVPView, PRESENTER extends MVPPresenter<VIEW>> implements LifecycleObserver {

  public final VIEW view;
  public final PRESENTER presenter;

  public PresenterLifecycleObserver(VIEW view, PRESENTER presenter) {
    this.presenter = presenter;
    this.view = view;
  }

  @Override public void onCreate(android.os.Bundle savedInstanceState) {
    presenter.onCreate(savedInstanceState);
  }

  @Override public void onStart() {
    // Attaches before calling onStart, so the presenter's start handling can already reach the
    // view.
    presenter.attachView(view);
    presenter.onStart();
  }

  @Override public void onResume() {
    presenter.onResume();
  }

  /**
   * Pause, low-memory and state-saving events go to the presenter's observer field instead of to
   * presenter methods.
   */
  @Override public void onPause() {
    presenter.observer.onPause();
  }

  @Override public void onLowMemory() {
    presenter.observer.onLowMemory();
  }

  @Override public void onStop() {
    // Stops before detaching, so stop handling still sees the attached view.
    presenter.onStop();
    presenter.detachView();
  }

  @Override public void onDestroy() {
    presenter.onDestroy();
  }

  @Override public void onDestroyView() {
    presenter.onDestroyView();
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    presenter.observer.onSaveInstanceState(outState);
  }
}
