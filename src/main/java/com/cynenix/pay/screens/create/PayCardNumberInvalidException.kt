/*
 * An Exception subtype with no message or cause, so callers can tell it apart only by its type.
 */
package com.cynenix.pay.screens.create

class PayCardNumberInvalidException : Exception()
