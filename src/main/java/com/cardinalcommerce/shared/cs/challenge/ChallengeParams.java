package com.cardinalcommerce.shared.cs.challenge;

/**
 * What the user did on a challenge screen, for the next challenge request.
 */
public class ChallengeParams {
    public char[] cancelReason;
    public char[] verifyReason;
    public char[] challengeData;
    public char[] resendReason;
    public char[] extraData;
    public boolean autoSubmit;
}
