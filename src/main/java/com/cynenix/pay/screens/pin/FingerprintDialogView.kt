/*
 * Lists the outcomes of a fingerprint PIN read that the presenter can show;
 * FingerprintDialogFragment implements each one.
 */
package com.cynenix.pay.screens.pin

import com.cynenix.mvp.MVPView

interface FingerprintDialogView : MVPView {
  fun showAuthRequired()

  fun showAuthorisationError()

  fun showNoValueFound()

  fun showRecoverableError(help: CharSequence?)

  fun showSuccess(decryptedPin: String)

  fun showUnrecoverableError(error: CharSequence?)
}
