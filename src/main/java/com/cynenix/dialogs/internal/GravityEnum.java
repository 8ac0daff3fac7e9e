package com.cynenix.dialogs.internal;

import android.view.Gravity;

/** Where the text of a dialog's title or content sits. */
public enum GravityEnum {
  START,
  CENTER,
  END;

  public int getGravityInt() {
    switch (this) {
      case CENTER:
        return Gravity.CENTER_HORIZONTAL;
      case END:
        return Gravity.END;
      default:
        return Gravity.START;
    }
  }
}
