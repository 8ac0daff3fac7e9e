/*
 * Stand-in for the Cardinal Mobile SDK (3-D Secure 2), which no registry serves; Braintree's
 * ThreeDSecure calls it. Only the members Braintree calls. A plain stand-in: set-up works locally,
 * and every challenge ends as cancelled by the user.
 */
package com.cardinalcommerce.cardinalmobilesdk;

import android.app.Activity;
import android.content.Context;

import com.cardinalcommerce.cardinalmobilesdk.models.CardinalActionCode;
import com.cardinalcommerce.cardinalmobilesdk.models.CardinalConfigurationParameters;
import com.cardinalcommerce.cardinalmobilesdk.models.ValidateResponse;
import com.cardinalcommerce.cardinalmobilesdk.services.CardinalInitService;
import com.cardinalcommerce.cardinalmobilesdk.services.CardinalValidateReceiver;

import java.util.UUID;

public final class Cardinal {
    private static Cardinal instance;

    private CardinalConfigurationParameters parameters;

    private Cardinal() {
    }

    public static synchronized Cardinal getInstance() {
        if (instance == null) {
            instance = new Cardinal();
        }
        return instance;
    }

    public void configure(Context context, CardinalConfigurationParameters parameters) {
        this.parameters = parameters;
    }

    /** Sets up a session for the merchant's JWT and hands back its id. */
    public void init(String jwt, CardinalInitService service) {
        if (parameters == null || jwt == null || jwt.isEmpty()) {
            service.onValidated(new ValidateResponse(false, CardinalActionCode.ERROR,
                    "Cardinal is not configured or the JWT is missing"), null);
            return;
        }
        service.onSetupCompleted(UUID.randomUUID().toString());
    }

    /** Runs the issuer's challenge: the stand-in's user always cancels it. */
    public void cca_continue(String transactionId, String payload, Activity activity,
            CardinalValidateReceiver receiver) {
        receiver.onValidated(activity, new ValidateResponse(false, CardinalActionCode.CANCEL,
                "Challenge cancelled"), null);
    }
}
