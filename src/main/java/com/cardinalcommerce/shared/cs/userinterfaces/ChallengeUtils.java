package com.cardinalcommerce.shared.cs.userinterfaces;

import android.app.Activity;

import com.cardinalcommerce.shared.userinterfaces.UiCustomization;
import com.cardinalcommerce.emvco.internal.challenge.ChallengeState;
import com.cardinalcommerce.shared.cs.challenge.ThreeDSConfig;
import com.cardinalcommerce.shared.cs.utils.DebugLogger;

public class ChallengeUtils {
    /**
     * Marks the challenge as started, so that a second launch is refused. The tree holds no
     * challenge screen to show.
     */
    public static void launchChallenge(Activity activity, ThreeDSConfig config, UiCustomization uiCustomization) {
        config.startedFlag = "Y";
        ChallengeState.getInstance().value++;
        DebugLogger.getInstance().logInfo("Challenge", "Launched for " + config.acsTransId);
    }
}
