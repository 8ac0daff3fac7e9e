/*
 * Stand-in for the Cardinal Mobile SDK (3-D Secure 2), which no registry serves; Braintree's
 * ThreeDSecure calls it. Only the members Braintree calls. A plain stand-in: set-up works locally,
 * and every challenge ends as cancelled by the user.
 */
package com.cardinalcommerce.cardinalmobilesdk.models;

public enum CardinalActionCode {
    SUCCESS,
    NOACTION,
    FAILURE,
    ERROR,
    CANCEL,
    TIMEOUT
}
