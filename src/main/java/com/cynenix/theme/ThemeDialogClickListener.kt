/*
 * Host callbacks for dialog button presses and cancellation, keyed by tag.
 */
package com.cynenix.theme

import android.os.Bundle

interface ThemeDialogClickListener {
  fun onPrimaryClick(tag: String?, extra: Bundle?)
  fun onSecondaryClick(tag: String?)
  fun onTernaryClick(tag: String?)
  fun onDialogCancel(tag: String?)
}
