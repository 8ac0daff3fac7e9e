/*
 * Checked exception carrying a message and its underlying cause.
 */
package com.phrase.android.sdk;

public class ParserException extends Exception {
    public ParserException(String message, Throwable cause) {
        super(message, cause);
    }
}
