/*
 * Empty interface with no methods, so implementing it requires nothing.
 */
package com.cardinalcommerce.shared.cs.callback;

public interface Callback2 {
}
