/*
 * An IllegalArgumentException subtype whose message is fixed, so callers cannot supply their own.
 */
package com.cynenix.pay.screens.create

class GooglePayNotSupportedException : IllegalArgumentException("Google Pay is not supported yet")
