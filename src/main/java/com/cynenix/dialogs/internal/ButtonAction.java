package com.cynenix.dialogs.internal;

/** A list of all possible actions performed by pressing a button. */
public enum ButtonAction {
  /**
   * One constant for each of the three buttons a dialog can show.
   */
  POSITIVE,
  NEUTRAL,
  NEGATIVE
}
