/*
 * Holds an error body from the API: a code, a context, a message, an HTTP-style status, a list of
 * detailed Error entries and a RestrictedFallback. @Keep stops shrinking tools from removing or
 * renaming the classes and the annotated constructors. equals, hashCode and toString all leave out
 * fallback, so two errors that differ only in fallback compare equal and hash alike.
 */
package com.cynenix.network.errors;

import androidx.annotation.Keep;

import com.cynenix.network.model.RestrictedFallback;

import java.util.List;

@Keep
@SuppressWarnings("unused")
public final class APIError {
	public final String code;
	public final String context;
	public final List<Error> errors;
	public final RestrictedFallback fallback;
	public final String message;
	public final int status;

	@Keep
	public APIError(String code, String context, List<Error> errors, RestrictedFallback fallback, String message, int status) {
		this.code = code;
		this.context = context;
		this.errors = errors;
		this.fallback = fallback;
		this.message = message;
		this.status = status;
	}

	/**
	 * Compares status first because it is cheap, then each nullable string and the error list; two
	 * nulls count as equal.
	 */
	@SuppressWarnings({"NullableProblems", "RedundantIfStatement"})
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		APIError apiError = (APIError) o;

		if (status != apiError.status)
			return false;
		if (code != null ? !code.equals(apiError.code) : apiError.code != null)
			return false;
		if (context != null ? !context.equals(apiError.context) : apiError.context != null)
			return false;
		if (errors != null ? !errors.equals(apiError.errors) : apiError.errors != null)
			return false;
		if (message != null ? !message.equals(apiError.message) : apiError.message != null)
			return false;

		return true;
	}

	/**
	 * Folds the same fields equals compares with the usual multiplier 31. For example, all strings
	 * null and status 404 give 404, since every earlier term is 0.
	 */
	@Override
	public int hashCode() {
		int result = code != null ? code.hashCode() : 0;
		result = 31 * result + (context != null ? context.hashCode() : 0);
		result = 31 * result + (errors != null ? errors.hashCode() : 0);
		result = 31 * result + (message != null ? message.hashCode() : 0);
		result = 31 * result + status;
		return result;
	}

	@Override
	public String toString() {
		return "APIError{" +
			"code='" + code + '\'' +
			", context='" + context + '\'' +
			", errors=" + errors +
			", message='" + message + '\'' +
			", status=" + status +
			'}';
	}

	/**
	 * One detailed entry of an APIError, compared and hashed by message, reason and source.
	 */
	@Keep
	public static class Error {
		public final String message;
		public final String reason;
		public final Source source;

		/**
		 * Short form for an error that has only a message; reason and source stay null.
		 */
		public Error(String message) {
			this(message, null, null);
		}

		@Keep
		public Error(String message, String reason, Source source) {
			this.message = message;
			this.reason = reason;
			this.source = source;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o)
				return true;
			if (o == null || getClass() != o.getClass())
				return false;

			Error error = (Error) o;

			if (!message.equals(error.message))
				return false;
			if (reason != null ? !reason.equals(error.reason) : error.reason != null)
				return false;
			if (source != null ? !source.equals(error.source) : error.source != null)
				return false;

			return true;
		}

		@Override
		public int hashCode() {
			int result = message.hashCode();
			result = 31 * result + (reason != null ? reason.hashCode() : 0);
			result = 31 * result + (source != null ? source.hashCode() : 0);
			return result;
		}

		@Override
		public String toString() {
			return "Error{" +
				"message='" + message + '\'' +
				", reason='" + reason + '\'' +
				", source=" + source +
				'}';
		}
	}
}
