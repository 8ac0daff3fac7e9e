/*
 * Lazily creates one shared ChallengeState whose int value starts at 0; getInstance is
 * synchronized so concurrent first calls build a single instance.
 */
package com.cardinalcommerce.emvco.internal.challenge;

public class ChallengeState {
    public static ChallengeState instance;
    public int value = 0;

    public static synchronized ChallengeState getInstance() {
        if (ChallengeState.instance == null) {
            ChallengeState.instance = new ChallengeState();
        }
        return ChallengeState.instance;
    }
}
