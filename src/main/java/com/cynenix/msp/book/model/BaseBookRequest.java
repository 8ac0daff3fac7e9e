/*
 * Immutable holder for a request's identifier, provider and its creation and update timestamps,
 * which are ThreeTen backport ZonedDateTime values.
 */
package com.cynenix.msp.book.model;

import androidx.annotation.Keep;

import org.threeten.bp.ZonedDateTime;

@Keep
public class BaseBookRequest {
	public final String id;
	public final String provider;
	public final ZonedDateTime createdAt;
	public final ZonedDateTime updatedAt;

	public BaseBookRequest(String id, String provider, ZonedDateTime createdAt, ZonedDateTime updatedAt) {
		this.id = id;
		this.provider = provider;
		this.createdAt = createdAt;
		this.updatedAt = updatedAt;
	}
}
