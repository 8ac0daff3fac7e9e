/*
 * Fans each lifecycle callback out to a list of observers in insertion order, for setup and
 * teardown events alike.
 */
package com.cynenix.mvp;

import android.os.Bundle;

import com.cynenix.mvp.lifecycle.LifecycleObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each lifecycle callback on to its observers, in the order they were added.
 */
public class CompositeLifecycleObserver implements LifecycleObserver {
  public final List<LifecycleObserver> observers = new ArrayList<>();

  /**
   * There is no duplicate check: an observer added twice receives every event twice.
   */
  public void add(LifecycleObserver lifecycleObserver) {
    observers.add(lifecycleObserver);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    // The loop runs over a copy, so an observer that calls add during a callback causes no
    // ConcurrentModificationException; the new observer is first called on the next event.
    for (LifecycleObserver o : new ArrayList<>(observers)) o.onCreate(savedInstanceState);
  }

  @Override public void onStart() {
    for (LifecycleObserver o : new ArrayList<>(observers)) o.onStart();
  }

  @Override public void onResume() {
    for (LifecycleObserver o : new ArrayList<>(observers)) o.onResume();
  }

  @Override public void onPause() {
    for (LifecycleObserver o : new ArrayList<>(observers)) o.onPause();
  }

  @Override public void onLowMemory() {
    for (LifecycleObserver o : new ArrayList<>(observers)) o.onLowMemory();
  }

  @Override public void onStop() {
    for (LifecycleObserver o : new ArrayList<>(observers)) o.onStop();
  }

  @Override public void onDestroy() {
    // Teardown uses the same order as setup, not the reverse.
    for (LifecycleObserver o : new ArrayList<>(observers)) o.onDestroy();
  }

  @Override public void onDestroyView() {
    for (LifecycleObserver o : new ArrayList<>(observers)) o.onDestroyView();
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    for (LifecycleObserver o : new ArrayList<>(observers)) o.onSaveInstanceState(outState);
  }
}
