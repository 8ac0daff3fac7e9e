package com.solretix.emvco.internal.challenge;

import com.solretix.shared.cs.challenge.ThreeDSConfig;
import com.solretix.shared.cs.challenge.ValidationState;
import com.solretix.shared.cs.utils.DebugLogger;
import com.solretix.shared.cs.utils.StringUtils;

public class ChallengeResponseValidator {
    public static ValidationState validate(ThreeDSConfig validatablePerson) {
        String acsUiType = validatablePerson.acsUiType;
        ValidationState validationState = new ValidationState();
        if (!StringUtils.a_4(validatablePerson.challengeCompletionInd)) {
            validationState.assertValidOrAddMessage(false, "ChallengeCompletionInd");
        }
        if (!validationState.valid) {
            return validationState;
        }
        if (!validatablePerson.challengeCompletionInd.equalsIgnoreCase("N")) {
            return ChallengeResponseValidator.validateRequiredFields(validatablePerson);
        }
        validationState.assertValid(StringUtils.a(acsUiType, 2));
        if (!validationState.valid) {
            validationState.addMessage("AcsUiType");
            return validationState;
        }
        // Maps the ACS UI type code to the branch that checks its type-specific fields.
        int c = '\uffff';
        switch (acsUiType.hashCode()) {
            case 1541: {
                if (!acsUiType.equals("05")) break;
                c = '\u0000';
                break;
            }
            case 1540: {
                if (!acsUiType.equals("04")) break;
                c = '\u0003';
                break;
            }
            case 1539: {
                if (!acsUiType.equals("03")) break;
                c = '\u0002';
                break;
            }
            case 1538: {
                if (!acsUiType.equals("02")) break;
                c = '\u0004';
                break;
            }
            case 1537: {
                if (!acsUiType.equals("01")) break;
                c = '\u0001';
            }
        }
        if (c != '\u0000') {
            if (c != '\u0001') {
                if (c != '\u0002') {
                    if (c != '\u0003') {
                        if (c != '\u0004') {
                            return ChallengeResponseValidator.validateRequiredFields(validatablePerson);
                        }
                        ValidationState state = ChallengeResponseValidator.validateRequiredFields(validatablePerson);
                        if (!StringUtils.b(validatablePerson.challengeInfoText)) {
                            ChallengeResponseValidator.logMissingField("ChallengeInfoText");
                            state.assertValidOrAddMessage(false, "ChallengeInfoText");
                        }
                        if (!StringUtils.b(validatablePerson.submitAuthenticationLabel)) {
                            ChallengeResponseValidator.logMissingField("SubmitAuthenticationLabel");
                            state.assertValidOrAddMessage(false, "SubmitAuthenticationLabel");
                        }
                        if (validatablePerson.challengeSelectInfo.size() <= 0) {
                            ChallengeResponseValidator.logMissingField("ChallengeSelectInfo");
                            state.assertValidOrAddMessage(false, "ChallengeSelectInfo");
                        }
                        return state;
                    }
                    ValidationState state = ChallengeResponseValidator.validateRequiredFields(validatablePerson);
                    if (!StringUtils.b(validatablePerson.challengeInfoText)) {
                        ChallengeResponseValidator.logMissingField("ChallengeInfoText");
                        state.assertValidOrAddMessage(false, "ChallengeInfoText");
                    }
                    if (!StringUtils.a_4(validatablePerson.oobContinueLabel)) {
                        ChallengeResponseValidator.logMissingField("OobContinueLabel");
                        state.assertValidOrAddMessage(false, "OobContinueLabel");
                    }
                    return state;
                }
                ValidationState state = ChallengeResponseValidator.validateRequiredFields(validatablePerson);
                if (!StringUtils.b(validatablePerson.challengeInfoText)) {
                    ChallengeResponseValidator.logMissingField("ChallengeInfoText");
                    state.assertValidOrAddMessage(false, "ChallengeInfoText");
                }
                if (!StringUtils.b(validatablePerson.submitAuthenticationLabel)) {
                    ChallengeResponseValidator.logMissingField("SubmitAuthenticationLabel");
                    state.assertValidOrAddMessage(false, "SubmitAuthenticationLabel");
                }
                if (validatablePerson.challengeSelectInfo.size() <= 0) {
                    ChallengeResponseValidator.logMissingField("ChallengeSelectInfo");
                    state.assertValidOrAddMessage(false, "ChallengeSelectInfo");
                }
                return state;
            }
            ValidationState state = ChallengeResponseValidator.validateRequiredFields(validatablePerson);
            if (!StringUtils.b(validatablePerson.submitAuthenticationLabel)) {
                ChallengeResponseValidator.logMissingField("SubmitAuthenticationLabel");
                state.assertValidOrAddMessage(false, "SubmitAuthenticationLabel");
            }
            if (!StringUtils.b(validatablePerson.challengeInfoText)) {
                ChallengeResponseValidator.logMissingField("ChallengeInfoText");
                state.assertValidOrAddMessage(false, "ChallengeInfoText");
            }
            return state;
        }
        ValidationState state = ChallengeResponseValidator.validateRequiredFields(validatablePerson);
        if (!StringUtils.a_4(validatablePerson.acsHtml)) {
            state.assertValid(false);
            state.addMessage("AcsHTML");
        }
        return state;
    }

    public static ValidationState validateRequiredFields(ThreeDSConfig propertyDescriptor) {
        String string;
        ValidationState validationState = new ValidationState();
        if (!StringUtils.a_4(propertyDescriptor.threeDSServerTransId)) {
            ChallengeResponseValidator.logMissingField("ThreeDSServerTransID");
            validationState.assertValidOrAddMessage(false, "ThreeDSServerTransID");
        }
        if (!StringUtils.a_4(propertyDescriptor.acsCounterAtoS)) {
            ChallengeResponseValidator.logMissingField("AcsCounterAtoS");
            validationState.assertValidOrAddMessage(false, "AcsCounterAtoS");
        }
        if (!StringUtils.a_4(propertyDescriptor.acsTransId)) {
            ChallengeResponseValidator.logMissingField("AcsTransID");
            validationState.assertValidOrAddMessage(false, "AcsTransID");
        }
        if (!StringUtils.a_4(propertyDescriptor.challengeCompletionInd)) {
            string = "ChallengeCompletionInd";
            ChallengeResponseValidator.logMissingField(string);
            validationState.assertValidOrAddMessage(false, string);
        } else {
            if (propertyDescriptor.challengeCompletionInd.equals("Y") && !StringUtils.a(propertyDescriptor.transStatus, 1)) {
                string = "TransStatus";
                ChallengeResponseValidator.logMissingField(string);
                validationState.assertValidOrAddMessage(false, string);
            }
        }
        if (!StringUtils.a_4(propertyDescriptor.messageVersion)) {
            ChallengeResponseValidator.logMissingField("MessageVersion");
            validationState.assertValidOrAddMessage(false, "MessageVersion");
        }
        if (!StringUtils.a_4(propertyDescriptor.sdkTransId)) {
            ChallengeResponseValidator.logMissingField("SdkTransID");
            validationState.assertValidOrAddMessage(false, "SdkTransID");
        }
        return validationState;
    }

    public static void logMissingField(String string) {
        DebugLogger.getInstance().log("com.solretix.emvco.a.e.a", string);
    }
}
