/*
 * Queues items against lifecycle event codes and releases them when that event arrives. Each
 * callback removes every queued item with its code and passes them, in enqueue order, to the
 * listener together with the callback's Bundle. Items for other events stay queued, and an item
 * for an event that has already passed waits for its next occurrence.
 */
package com.cynenix.mvp.lifecycle;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds items until a lifecycle event comes, then hands each item queued for that event to the
 * listener once (e.g. disposes a subscription on stop).
 */
public class LifecycleEventScheduler<T> implements LifecycleObserver {
  /**
   * These are the event codes stored in the queue and passed back to onEvent.
   */
  private static final int EVENT_CREATE = 0;
  private static final int EVENT_START = 1;
  private static final int EVENT_RESUME = 2;
  private static final int EVENT_PAUSE = 3;
  private static final int EVENT_STOP = 4;
  private static final int EVENT_DESTROY = 5;
  private static final int EVENT_DESTROY_VIEW = 6;
  private static final int EVENT_LOW_MEMORY = 7;
  private static final int EVENT_SAVE_INSTANCE_STATE = 8;

  public interface LifecycleEventListener<T> {
    void onEvent(int event, T item, Bundle data);
  }

  private final LifecycleEventListener<T> listener;
  private final List<Object[]> queue = new ArrayList<>();

  public LifecycleEventScheduler(LifecycleEventListener<T> listener) {
    this.listener = listener;
  }

  public void enqueue(int event, T item) {
    queue.add(new Object[] {event, item});
  }

  @SuppressWarnings("unchecked")
  private void fire(int event, Bundle data) {
    // Matching items are collected and removed before any listener call, so a listener that
    // enqueues during onEvent neither disturbs the iteration nor fires in this round. For example,
    // with the queue [(4,a),(1,b),(4,c)], onStop hands over a then c and leaves [(1,b)].
    List<T> due = new ArrayList<>();
    for (Iterator<Object[]> it = queue.iterator(); it.hasNext(); ) {
      Object[] entry = it.next();
      if ((int) entry[0] == event) {
        due.add((T) entry[1]);
        it.remove();
      }
    }
    for (T item : due) {
      listener.onEvent(event, item, data);
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    fire(EVENT_CREATE, savedInstanceState);
  }

  @Override public void onStart() {
    fire(EVENT_START, null);
  }

  @Override public void onResume() {
    fire(EVENT_RESUME, null);
  }

  @Override public void onPause() {
    fire(EVENT_PAUSE, null);
  }

  @Override public void onLowMemory() {
    fire(EVENT_LOW_MEMORY, null);
  }

  @Override public void onStop() {
    fire(EVENT_STOP, null);
  }

  @Override public void onDestroy() {
    fire(EVENT_DESTROY, null);
  }

  @Override public void onDestroyView() {
    fire(EVENT_DESTROY_VIEW, null);
  }

  /**
   * Only create and save-state pass a Bundle; every other event hands null as data.
   */
  @Override public void onSaveInstanceState(Bundle outState) {
    fire(EVENT_SAVE_INSTANCE_STATE, outState);
  }
}
