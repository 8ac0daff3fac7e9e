/*
 * An Exception subtype with no message; PayPalLoadingActivity closes without an error toast when
 * this is the cause.
 */
package com.cynenix.pay.screens.create

class PayCancelException : Exception()
