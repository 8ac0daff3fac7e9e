package com.cynenix.network.errors;

import androidx.annotation.Keep;

import java.io.IOException;

/**
 * Represents any error thrown by the cynenix network API client.
 * <p>
 * Extend this exception type if a different Exception is needed to encapsulate the other exceptions
 * created by the API (http error codes, rate limit reached, auth errors, ...).
 */
@Keep
public abstract class CynenixException extends IOException {

	/**
	 * As an IOException, it can be thrown from any method declaring IOException. The class is
	 * abstract, so only subclasses are thrown.
	 */
	public CynenixException(String message) {
		super(message);
	}

	public CynenixException(String message, Throwable cause) {
		super(message, cause);
	}
}
