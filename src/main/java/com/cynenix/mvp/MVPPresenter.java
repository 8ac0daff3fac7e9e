package com.cynenix.mvp;

import android.os.Bundle;

import com.cynenix.mvp.lifecycle.LifecycleObserver;

/**
 * Base of the presenters. The view is attached from onStart to onStop; the lifecycle callbacks
 * are handed on to the observers added with {@link #addLifecycleObserver}.
 */
public abstract class MVPPresenter<VIEW> {
  public final CompositeLifecycleObserver observer = new CompositeLifecycleObserver();

  private VIEW view;

  public void attachView(VIEW view) {
    this.view = view;
  }

  public void detachView() {
    this.view = null;
  }

  public VIEW getView() {
    if (view == null) {
      throw new ViewNotAttachedException();
    }
    return view;
  }

  public void addLifecycleObserver(LifecycleObserver lifecycleObserver) {
    observer.add(lifecycleObserver);
  }

  public void onCreate(Bundle savedInstanceState) {
    observer.onCreate(savedInstanceState);
  }

  public void onStart() {
    observer.onStart();
  }

  public void onResume() {
    observer.onResume();
  }

  public void onStop() {
    observer.onStop();
  }

  public void onDestroy() {
    observer.onDestroy();
  }

  public void onDestroyView() {
    observer.onDestroyView();
  }
}
