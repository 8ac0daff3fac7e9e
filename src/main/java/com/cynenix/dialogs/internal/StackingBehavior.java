package com.cynenix.dialogs.internal;

/** A list of possible stacking behaviors for the action buttons in this library. */
public enum StackingBehavior {
  /**
   * ALWAYS stacks the buttons vertically, NEVER keeps them in one row, and ADAPTIVE chooses based
   * on available width.
   */
  ALWAYS,
  ADAPTIVE,
  NEVER
}
