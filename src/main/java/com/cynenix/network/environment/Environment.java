package com.cynenix.network.environment;

import java.util.Map;

/**
 * Represents a single environment with a name, endpoint url and optional key value store for
 * extra API configurations {@link #extras}
 */
public final class Environment {
	/**
	 * Name of the environment as shown in the app
	 */
	public final String name;
	/**
	 * Base URL of the environment
	 */
	public final String endpoint;
	/**
	 * Optional extra key-value pairs of the environment, may be null
	 */
	public final Map<String, String> extras;

	/**
	 * Both references are stored as passed; the extras map is not copied, so later changes to it
	 * show through here.
	 */
	public Environment(String name, String endpoint, Map<String, String> extras) {
		this.name = name;
		this.endpoint = endpoint;
		this.extras = extras;
	}
}
