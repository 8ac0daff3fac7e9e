/*
 * An unchecked exception that carries a message and the underlying cause.
 */
package com.cardinalcommerce.shared.models.exceptions;

public class InvalidInputException extends RuntimeException {
    public InvalidInputException(String message, Throwable cause) {
        super(message, cause);
    }
}
