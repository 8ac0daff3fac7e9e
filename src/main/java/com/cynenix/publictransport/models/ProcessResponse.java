/*
 * Carries the request id of a process response, and @Keep spares it from shrinking.
 */
package com.cynenix.publictransport.models;

import androidx.annotation.Keep;

@Keep
public class ProcessResponse {

	public final String requestId;

	public ProcessResponse(String requestId) {
		this.requestId = requestId;
	}

}
