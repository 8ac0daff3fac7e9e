package com.cardinalcommerce.emvco.internal.challenge;

import com.cardinalcommerce.shared.cs.challenge.ThreeDSConfig;
import com.cardinalcommerce.shared.cs.challenge.ValidationState;
import com.cardinalcommerce.shared.cs.utils.DebugLogger;
import com.cardinalcommerce.shared.cs.utils.StringUtils;

public class ChallengeResponseValidator {
    public static ValidationState validate(ThreeDSConfig challengeResponse) {
        String acsUiType = challengeResponse.acsUiType;
        ValidationState validationState = new ValidationState();
        if (!StringUtils.isPresent(challengeResponse.challengeCompletionInd)) {
            validationState.assertValidOrAddMessage(false, "ChallengeCompletionInd");
        }
        if (!validationState.valid) {
            return validationState;
        }
        if (!challengeResponse.challengeCompletionInd.equalsIgnoreCase("N")) {
            return ChallengeResponseValidator.validateRequiredFields(challengeResponse);
        }
        validationState.assertValid(StringUtils.hasLength(acsUiType, 2));
        if (!validationState.valid) {
            validationState.addMessage("AcsUiType");
            return validationState;
        }
        // Maps the ACS UI type code to the branch that checks its type-specific fields.
        int uiTypeCase = '\uffff';
        switch (acsUiType.hashCode()) {
            case 1541: {
                if (!acsUiType.equals("05")) break;
                uiTypeCase = '\u0000';
                break;
            }
            case 1540: {
                if (!acsUiType.equals("04")) break;
                uiTypeCase = '\u0003';
                break;
            }
            case 1539: {
                if (!acsUiType.equals("03")) break;
                uiTypeCase = '\u0002';
                break;
            }
            case 1538: {
                if (!acsUiType.equals("02")) break;
                uiTypeCase = '\u0004';
                break;
            }
            case 1537: {
                if (!acsUiType.equals("01")) break;
                uiTypeCase = '\u0001';
            }
        }
        if (uiTypeCase != '\u0000') {
            if (uiTypeCase != '\u0001') {
                if (uiTypeCase != '\u0002') {
                    if (uiTypeCase != '\u0003') {
                        if (uiTypeCase != '\u0004') {
                            return ChallengeResponseValidator.validateRequiredFields(challengeResponse);
                        }
                        ValidationState state = ChallengeResponseValidator.validateRequiredFields(challengeResponse);
                        if (!StringUtils.isNotBlank(challengeResponse.challengeInfoText)) {
                            ChallengeResponseValidator.logMissingField("ChallengeInfoText");
                            state.assertValidOrAddMessage(false, "ChallengeInfoText");
                        }
                        if (!StringUtils.isNotBlank(challengeResponse.submitAuthenticationLabel)) {
                            ChallengeResponseValidator.logMissingField("SubmitAuthenticationLabel");
                            state.assertValidOrAddMessage(false, "SubmitAuthenticationLabel");
                        }
                        if (challengeResponse.challengeSelectInfo.size() <= 0) {
                            ChallengeResponseValidator.logMissingField("ChallengeSelectInfo");
                            state.assertValidOrAddMessage(false, "ChallengeSelectInfo");
                        }
                        return state;
                    }
                    ValidationState state = ChallengeResponseValidator.validateRequiredFields(challengeResponse);
                    if (!StringUtils.isNotBlank(challengeResponse.challengeInfoText)) {
                        ChallengeResponseValidator.logMissingField("ChallengeInfoText");
                        state.assertValidOrAddMessage(false, "ChallengeInfoText");
                    }
                    if (!StringUtils.isPresent(challengeResponse.oobContinueLabel)) {
                        ChallengeResponseValidator.logMissingField("OobContinueLabel");
                        state.assertValidOrAddMessage(false, "OobContinueLabel");
                    }
                    return state;
                }
                ValidationState state = ChallengeResponseValidator.validateRequiredFields(challengeResponse);
                if (!StringUtils.isNotBlank(challengeResponse.challengeInfoText)) {
                    ChallengeResponseValidator.logMissingField("ChallengeInfoText");
                    state.assertValidOrAddMessage(false, "ChallengeInfoText");
                }
                if (!StringUtils.isNotBlank(challengeResponse.submitAuthenticationLabel)) {
                    ChallengeResponseValidator.logMissingField("SubmitAuthenticationLabel");
                    state.assertValidOrAddMessage(false, "SubmitAuthenticationLabel");
                }
                if (challengeResponse.challengeSelectInfo.size() <= 0) {
                    ChallengeResponseValidator.logMissingField("ChallengeSelectInfo");
                    state.assertValidOrAddMessage(false, "ChallengeSelectInfo");
                }
                return state;
            }
            ValidationState state = ChallengeResponseValidator.validateRequiredFields(challengeResponse);
            if (!StringUtils.isNotBlank(challengeResponse.submitAuthenticationLabel)) {
                ChallengeResponseValidator.logMissingField("SubmitAuthenticationLabel");
                state.assertValidOrAddMessage(false, "SubmitAuthenticationLabel");
            }
            if (!StringUtils.isNotBlank(challengeResponse.challengeInfoText)) {
                ChallengeResponseValidator.logMissingField("ChallengeInfoText");
                state.assertValidOrAddMessage(false, "ChallengeInfoText");
            }
            return state;
        }
        ValidationState state = ChallengeResponseValidator.validateRequiredFields(challengeResponse);
        if (!StringUtils.isPresent(challengeResponse.acsHtml)) {
            state.assertValid(false);
            state.addMessage("AcsHTML");
        }
        return state;
    }

    public static ValidationState validateRequiredFields(ThreeDSConfig challengeResponse) {
        String field;
        ValidationState validationState = new ValidationState();
        if (!StringUtils.isPresent(challengeResponse.threeDSServerTransId)) {
            ChallengeResponseValidator.logMissingField("ThreeDSServerTransID");
            validationState.assertValidOrAddMessage(false, "ThreeDSServerTransID");
        }
        if (!StringUtils.isPresent(challengeResponse.acsCounterAtoS)) {
            ChallengeResponseValidator.logMissingField("AcsCounterAtoS");
            validationState.assertValidOrAddMessage(false, "AcsCounterAtoS");
        }
        if (!StringUtils.isPresent(challengeResponse.acsTransId)) {
            ChallengeResponseValidator.logMissingField("AcsTransID");
            validationState.assertValidOrAddMessage(false, "AcsTransID");
        }
        if (!StringUtils.isPresent(challengeResponse.challengeCompletionInd)) {
            field = "ChallengeCompletionInd";
            ChallengeResponseValidator.logMissingField(field);
            validationState.assertValidOrAddMessage(false, field);
        } else {
            if (challengeResponse.challengeCompletionInd.equals("Y") && !StringUtils.hasLength(challengeResponse.transStatus, 1)) {
                field = "TransStatus";
                ChallengeResponseValidator.logMissingField(field);
                validationState.assertValidOrAddMessage(false, field);
            }
        }
        if (!StringUtils.isPresent(challengeResponse.messageVersion)) {
            ChallengeResponseValidator.logMissingField("MessageVersion");
            validationState.assertValidOrAddMessage(false, "MessageVersion");
        }
        if (!StringUtils.isPresent(challengeResponse.sdkTransId)) {
            ChallengeResponseValidator.logMissingField("SdkTransID");
            validationState.assertValidOrAddMessage(false, "SdkTransID");
        }
        return validationState;
    }

    public static void logMissingField(String field) {
        DebugLogger.getInstance().log("com.cardinalcommerce.emvco.a.e.a", field);
    }
}
