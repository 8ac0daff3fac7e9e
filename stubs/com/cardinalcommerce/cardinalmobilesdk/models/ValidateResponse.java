/*
 * Stand-in for the Cardinal Mobile SDK (3-D Secure 2), which no registry serves; Braintree's
 * ThreeDSecure calls it. Only the members Braintree calls. A plain stand-in: set-up works locally,
 * and every challenge ends as cancelled by the user.
 */
package com.cardinalcommerce.cardinalmobilesdk.models;

import java.io.Serializable;

/** The outcome of a set-up or a challenge; Braintree passes it on as an intent extra. */
public class ValidateResponse implements Serializable {
    private final boolean validated;
    private final CardinalActionCode actionCode;
    private final String errorDescription;

    public ValidateResponse(boolean validated, CardinalActionCode actionCode, String errorDescription) {
        this.validated = validated;
        this.actionCode = actionCode;
        this.errorDescription = errorDescription;
    }

    public boolean isValidated() {
        return validated;
    }

    public CardinalActionCode getActionCode() {
        return actionCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
