/*
 * Turns a parsed APIError into a CynenixApiException.
 */
package com.cynenix.network.errors;

public interface ErrorHandler {
	CynenixApiException handle(APIError error);
}
