package com.cardinalcommerce.cardinalmobilesdk.challenge.flow;

import android.app.Activity;
import android.content.Context;

import com.braintreepayments.api.ThreeDSecureActivity;
import com.cardinalcommerce.cardinalmobilesdk.models.CardinalActionCode;
import com.cardinalcommerce.cardinalmobilesdk.models.ValidateResponse;
import com.cardinalcommerce.cardinalmobilesdk.services.CardinalValidateReceiver;
import com.cardinalcommerce.shared.userinterfaces.UiCustomization;
import com.cardinalcommerce.shared.cs.challenge.ThreeDSConfig;
import com.cardinalcommerce.shared.cs.userinterfaces.ChallengeUtils;
import com.cardinalcommerce.shared.cs.utils.DebugLogger;

public class ChallengeLauncher extends ChallengeUtils {
    public static final DebugLogger logger = DebugLogger.getInstance();

    /**
     * Logs the error, then reports a failed validation with action code ERROR. Nothing is sent
     * when the receiver is null. Otherwise the receiver must be a ThreeDSecureActivity and
     * activity must be non-null, or the cast or getApplicationContext throws.
     */
    public static void notifyValidationError(CardinalValidateReceiver cardinalValidateReceiver, ChallengeError challengeError, Activity activity) {
        logger.logError("b", challengeError.code + " - " + challengeError.description);
        if (cardinalValidateReceiver != null) {
            ValidateResponse validateResponse = new ValidateResponse(false, CardinalActionCode.ERROR, challengeError.description);
            Context applicationContext = activity.getApplicationContext();
            ((ThreeDSecureActivity) cardinalValidateReceiver).onValidated(applicationContext, validateResponse, "");
        }
    }

    public static void startChallenge(ThreeDSConfig threeDSConfig, Activity activity, UiCustomization uiCustomization, CardinalValidateReceiver cardinalValidateReceiver) {
        ChallengeError challengeError;
        String resultStatus = threeDSConfig.resultStatus;
        // A result status of Y or N, in any case, means no challenge is launched. resultStatus
        // must be non-null.
        if (resultStatus.equalsIgnoreCase("Y") || resultStatus.equalsIgnoreCase("N")) {
            challengeError = new ChallengeError(10607);
        } else {
            // Launches only when the started flag is N. The return skips the error report.
            if (threeDSConfig.startedFlag.equalsIgnoreCase("N")) {
                ChallengeUtils.launchChallenge(activity, threeDSConfig, uiCustomization);
                return;
            } else {
                challengeError = new ChallengeError(10608);
            }
        }
        notifyValidationError(cardinalValidateReceiver, challengeError, activity);
    }
}
