/*
 * Gives a challenge error code both as text and as a fixed description; only the codes 10607 and
 * 10608 have their own descriptions, and any other code gets the generic one.
 */
package com.cardinalcommerce.cardinalmobilesdk.challenge.flow;

/**
 * Why a challenge was not launched: the code and its description.
 */
public class ChallengeError {
    public final String code;
    public final String description;

    public ChallengeError(int code) {
        // The number is kept as its decimal string, so 10608 becomes "10608".
        this.code = String.valueOf(code);
        switch (code) {
            case 10607:
                this.description = "The authentication is already decided; no challenge is needed";
                break;
            case 10608:
                this.description = "The challenge was already started";
                break;
            default:
                this.description = "Challenge error";
        }
    }
}
