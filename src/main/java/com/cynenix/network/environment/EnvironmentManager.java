package com.cynenix.network.environment;

import java.util.List;

/**
 * Declares an abstraction layer to access a list of known {@link Environment}s and gives the
 * ability to check which is currently active as well as to change it.
 */
public interface EnvironmentManager {
	/**
	 * Returns the list of available, configured environments.
	 */
	List<Environment> getAvailableEnvironments();

	/**
	 * Returns the default environment to use.
	 */
	Environment getDefaultEnvironment();

	/**
	 * Makes the given environment the one later returned by getDefaultEnvironment; an
	 * implementation may ignore it.
	 */
	void setDefaultEnvironment(Environment environment);
}
