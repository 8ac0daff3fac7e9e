/*
 * Lists three payment options with no fields or methods; ordinal order is PayPal, credit card,
 * Google Pay.
 */
package com.cynenix.pay;

public enum PayRequirement {
  PAYPAL,
  CREDITCARD,
  GOOGLEPAY;
}
