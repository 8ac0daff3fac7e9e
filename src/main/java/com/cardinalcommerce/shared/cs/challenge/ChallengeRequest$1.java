/*
 * Clears eight of a challenge request's char arrays when run, so code holding the Runnable can
 * wipe those values later. Fields such as deviceInfo, payload, version, verifyReason, cancelReason
 * and extraData are left untouched.
 */
package com.cardinalcommerce.shared.cs.challenge;

import com.cardinalcommerce.shared.cs.utils.StringUtils;

// Wipes the sensitive buffers of a challenge request
public class ChallengeRequest$1 implements Runnable {
    /**
     * Holds a reference to the request, so clearing reaches the request's current arrays.
     */
    public final ChallengeRequest request;

    public ChallengeRequest$1(ChallengeRequest request) {
        this.request = request;
    }

    public void run() {
        StringUtils.clear(request.challengeData);
        StringUtils.clear(request.pinBuffer);
        StringUtils.clear(request.dataBuffer);
        StringUtils.clear(request.resendReason);
        StringUtils.clear(request.keyBuffer);
        StringUtils.clear(request.tokenBuffer);
        StringUtils.clear(request.nonceBuffer);
        StringUtils.clear(request.secretBuffer);
    }
}
