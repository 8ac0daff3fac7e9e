package com.cynenix.mvp;

import com.cynenix.mvp.lifecycle.LifecycleObserver;

import java.util.ListIterator;

/**
 * Delegate that you can use when creating your activities, fragments etc. It will make
 * sure there is no stale presenter observer left when calling {@link #attachView}.
 *
 * */
public final class MVPAndroidDelegate<VIEW extends MVPView, PRESENTER extends MVPPresenter<VIEW>> {
  public final CompositeLifecycleObserver observer;

  /**
   * Fails fast when the host does not implement MVPView; a null host also throws, but with
   * NullPointerException.
   */
  public MVPAndroidDelegate(Object viewImplementation) {
    this.observer = new CompositeLifecycleObserver();

    if (!(viewImplementation instanceof MVPView)) {
      throw new IllegalStateException(
          String.format("%s must implement a View!", viewImplementation.getClass().getSimpleName()));
    }
  }

  /**
   * Removes only the first presenter observer found before adding the new one; other observers
   * stay in place.
   */
  public void attachView(VIEW view, PRESENTER presenter) {
    ListIterator<LifecycleObserver> iterator = observer.observers.listIterator();

    while (iterator.hasNext()) {
      LifecycleObserver next = iterator.next();

      if (next instanceof PresenterLifecycleObserver) {
        iterator.remove();
        break;
      }
    }

    observer.add(new PresenterLifecycleObserver<>(view, presenter));
  }

}
