package com.cynenix.network.errors;

import androidx.annotation.Keep;

/**
 * {@link CynenixException} that represents an error on the underlying http protocol
 */
@Keep
public class CynenixHttpException extends CynenixException {

	/**
	 * Kept apart from the message, so callers can branch on the code without parsing text.
	 */
	public final int code;

	@Keep
	public CynenixHttpException(int code, String message) {
		super(message);
		this.code = code;
	}

	public CynenixHttpException(int code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}
}
