package com.cynenix.mvp.lifecycle;

import android.os.Bundle;

/**
 * The lifecycle callbacks of an Activity or Fragment, as the MVP delegates hand them on.
 */
public interface LifecycleObserver {
  void onCreate(Bundle savedInstanceState);

  void onStart();

  void onResume();

  void onPause();

  void onLowMemory();

  void onStop();

  void onDestroy();

  void onDestroyView();

  void onSaveInstanceState(Bundle outState);
}
