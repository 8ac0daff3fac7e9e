/*
 * Records whether a set of checks passed, and collects failure messages as one comma-separated
 * string.
 */
package com.cardinalcommerce.shared.cs.challenge;

import java.io.Serializable;

public class ValidationState implements Serializable {
    public boolean valid;
    public String messages;

    /**
     * Starts valid, with an empty message list.
     */
    public ValidationState() {
        this.valid = true;
        this.messages = "";
    }

    /**
     * Only ever lowers the flag, so a later true expression cannot restore validity.
     */
    public void assertValid(boolean expression) {
        if (!expression) {
            this.valid = false;
        }
    }

    /**
     * The first message gets no leading comma: adding "a" then "b" gives "a,b".
     */
    public void addMessage(String message) {
        if (!this.messages.equals("")) {
            this.messages = this.messages + "," + message;
        } else {
            this.messages = message;
        }
    }

    /**
     * A failed check both invalidates the state and records its message, while a passing check
     * changes nothing.
     */
    public void assertValidOrAddMessage(boolean expression, String message) {
        if (!expression) {
            this.assertValid(false);
            this.addMessage(message);
        }
    }
}
