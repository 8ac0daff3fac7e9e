/*
 * Builds a challenge request message from a config and caller parameters. Config strings become
 * char arrays, and the message type is fixed to "CReq". The parameters supply at most one action,
 * chosen by priority, plus extra data and an auto-submit flag. Arrays taken from the parameters
 * are stored by reference. Because of that, ChallengeRequest$1 wiping challengeData or
 * resendReason also wipes the caller's arrays.
 */
package com.cardinalcommerce.shared.cs.challenge;

import com.cardinalcommerce.shared.cs.utils.DebugLogger;
import com.cardinalcommerce.shared.cs.utils.StringUtils;
import com.cardinalcommerce.shared.cs.utils.ThreeDSStrings;

public class ChallengeRequest {
    public final DebugLogger logger;
    public ThreeDSConfig config;
    public char[] deviceInfo;
    public char[] messageEntry;
    public char[] payload;
    public char[] messageType;
    public char[] version;
    public char[] challengeData;
    public boolean autoSubmit;
    public char[] resendReason;
    public char[] verifyReason;
    public char[] cancelReason;
    public char[] noEntryValue;
    public char[] extraData;
    public char[] keyBuffer;
    public char[] dataBuffer;
    public char[] tokenBuffer;
    public char[] nonceBuffer;
    public char[] secretBuffer;
    public char[] signatureBuffer;
    public char[] pinBuffer;

    public ChallengeRequest(ThreeDSConfig config, ChallengeParams params) {
        super();
        this.logger = DebugLogger.getInstance();
        this.config = config;
        this.deviceInfo = StringUtils.toCharArray(config.deviceInfo);
        this.messageEntry = StringUtils.toCharArray(config.messageEntry);
        this.payload = StringUtils.toCharArray(config.payload);
        this.messageType = StringUtils.toCharArray("CReq");
        this.version = StringUtils.toCharArray(config.version);

        // Cancel wins over verify, which wins over challenge data, which wins over resend. For
        // example, if both cancelReason and resendReason are non-empty, only cancelReason is
        // stored and resendReason stays null.
        if (!StringUtils.isEmpty(params.cancelReason)) {
            this.logger.log("CREQ", "Cancel called");
            this.cancelReason = params.cancelReason;
        } else if (!StringUtils.isEmpty(params.verifyReason)) {
            this.logger.log("CREQ", "Verify called");
            this.verifyReason = params.verifyReason;
        } else if (!StringUtils.isEmpty(params.challengeData)) {
            this.challengeData = params.challengeData;
        } else if (!StringUtils.isEmpty(params.resendReason)) {
            this.logger.log("CREQ", "Resend called");
            this.resendReason = params.resendReason;
        } else {
            // Reached only when none of the four action values is set. The default no-entry value
            // is added only for version "2.2.0" in any letter case, and only when
            // isChallengeRequired is true.
            if (config.version.equalsIgnoreCase("2.2.0")) {
                if (this.isChallengeRequired()) {
                    this.noEntryValue = ThreeDSStrings.DEFAULT_CHALLENGE_NO_ENTRY_VALUE;
                }
            }
        }
        // Empty extra data is not stored, so extraData stays null.
        if (params.extraData != null && !StringUtils.isEmpty(params.extraData)) {
            this.extraData = params.extraData;
        }

        // The flag can only be raised here, so it keeps its default false unless the parameters
        // set it.
        if (params.autoSubmit) {
            this.autoSubmit = true;
        }
    }

    // UI types "05" and "04" do not get the default no-entry value
    public final boolean isChallengeRequired() {
        // This is a case-sensitive comparison, so any other value, for example "01", returns true.
        return !this.config.uiType.equals("05") && !this.config.uiType.equals("04") ? true : false;
    }
}
