/*
 * Loads the app's selectable backend environments from Android array resources once, at
 * construction, and remembers a chosen one in a KeyValueStore. The constructor walks
 * R.array.environments and turns each referenced array into an Environment: name at index 0,
 * endpoint at index 1, and optional extras at index 2, which extractEnvironmentExtras reads. A
 * malformed configuration ends in the RuntimeException from throwEnvironmentError.
 * getDefaultEnvironment and setDefaultEnvironment share the store keys, and every store call
 * blocks on its reactive result. In release builds neither method touches the store, and the first
 * configured environment is the default.
 */
package com.cynenix.network.environment;

import android.app.Application;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.cynenix.keyvaluestore.KeyValueStore;
import com.cynenix.network.R;
import com.cynenix.network.Version;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

/**
 * An {@link EnvironmentManager} implementation that will read the possible environments from an
 * array of resources.
 *
 * Please see the thrown {@link RuntimeException} for an explanation on how to configure them.
 */
public final class CynenixEnvironmentManager implements EnvironmentManager {

	/**
	 * Store keys for the selected environment. Each extra value is stored under ENVIRONMENT_EXTRAS
	 * plus its key, so key "host" uses "com.cynenix.environment.EXTRAShost".
	 */
	private static final String ENVIRONMENT_NAME = "com.cynenix.environment.NAME";
	private static final String ENVIRONMENT_ENDPOINT = "com.cynenix.environment.ENDPOINT";
	private static final String ENVIRONMENT_EXTRAS = "com.cynenix.environment.EXTRAS";

	public final List<Environment> environments;
	public final KeyValueStore keyValueStore;
	public final Version version;
	/**
	 * Converts the set of extra keys to and from a JSON string array, for example
	 * ["region","tier"].
	 */
	public final JsonAdapter<Set<String>> environmentsJsonAdapter;

	public CynenixEnvironmentManager(Application application, KeyValueStore keyValueStore, Version version) {
		this.keyValueStore = keyValueStore;
		this.version = version;

		Moshi moshi = new Moshi.Builder().build();

		environmentsJsonAdapter = moshi.adapter(
			Types.newParameterizedType(Set.class, String.class)
		);

		int environmentsResId = R.array.environments;

		// A zero id means there is no resource, so the setup error is reported before any lookup
		// is tried.
		if (environmentsResId == 0) {
			throwEnvironmentError();
		}

		TypedArray environmentResIds = null;

		try {
			environmentResIds = application.getResources().obtainTypedArray(environmentsResId);
		} catch (Resources.NotFoundException e) {
			throwEnvironmentError();
		}

		try {

			final int environmentsNumber = environmentResIds.length();
			final List<Environment> environments = new ArrayList<>(environmentsNumber);

			for (int i = 0; i < environmentsNumber; i++) {
				TypedArray environmentItems = null;

				try {
					try {
						// Each entry must reference another array; getResourceId returns the
						// fallback 0 when it does not.
						int environmentResId = environmentResIds.getResourceId(i, 0);
						if (environmentResId == 0) {
							// entries that don't reference an array are skipped
							continue;
						}

						environmentItems = application.getResources().obtainTypedArray(environmentResId);
					} catch (Exception e) {
						throwEnvironmentError();
					}

					Map<String, String> extras = null;
					try {
						// Index 2 is optional: a missing item gives id 0, and
						// extractEnvironmentExtras then returns null. Its RuntimeException from
						// throwEnvironmentError is also caught here, so unreadable extras leave
						// the environment without extras instead of failing the whole load.
						extras = extractEnvironmentExtras(application, environmentItems.getResourceId(2, 0));
					} catch (Exception e) {
						// extras are optional, an unreadable entry leaves them empty
					}

					try {
						Environment env = new Environment(
							environmentItems.getString(0),
							environmentItems.getString(1),
							extras);
						environments.add(env);
					} catch (Exception e) {
						throwEnvironmentError();
					}
				} finally {
					// Runs in finally for every entry, including the continue path, where the
					// array was never obtained and is still null.
					if (environmentItems != null) {
						environmentItems.recycle();
					}
				}
			}
			this.environments = environments;

		} catch (Resources.NotFoundException e) {
			throwEnvironmentError();
			// throwEnvironmentError always throws; the explicit rethrow lets Java treat the final
			// environments field as assigned on every path.
			throw e;
		} finally {
			if (environmentResIds != null) {
				environmentResIds.recycle();
			}
		}

	}

	/**
	 * Read the key-value pairs for extra configuration options of the environment
	 *
	 * @param application Context of the app to obtain resources
	 * @param extrasResId resource id to the typed-array containing keys and values
	 *
	 * @return A Map of key-value pairs, or null if the resource id is 0 or contains no pairs;
	 *         throws a {@link RuntimeException} if the resource can't be read
	 */
	public final Map<String, String> extractEnvironmentExtras(Application application, int extrasResId) {
		TypedArray envExtrasArray = null;
		try {
			if (extrasResId != 0) {
				try {
					envExtrasArray = application.getResources().obtainTypedArray(extrasResId);
				} catch (Exception e) {
					throwEnvironmentError();
					return null;
				}
				final Map<String, String> extras;
				try {
					final int length = envExtrasArray.length();
					extras = new HashMap<>(length);
					for (int j = 0; j < length; j++) {
						// Each item must reference a string-array. Arrays that do not hold exactly
						// two strings are dropped, and a repeated key keeps the later value.
						final int kvpId = envExtrasArray.getResourceId(j, 0);
						if (kvpId != 0) {
							final String[] keyValuePair = application.getResources().getStringArray(kvpId);
							if (keyValuePair.length == 2) {
								extras.put(keyValuePair[0], keyValuePair[1]);
							}
						}
					}
				} catch (Exception e) {
					throwEnvironmentError();
					return null;
				}
				// An array with no usable pairs returns null rather than an empty map, so callers
				// only have one "no extras" state to handle.
				if (!extras.isEmpty()) {
					return extras;
				}
			}
			return null;
		} finally {
			if (envExtrasArray != null) {
				envExtrasArray.recycle();
			}
		}
	}

	/**
	 * Declared void but never returns normally; callers still follow it with return or throw to
	 * satisfy Java's flow rules.
	 */
	public static void throwEnvironmentError() throws RuntimeException {
		throw new RuntimeException("Make sure your project contains some environments. Create a resource file and" +
			"add following content: \n" +
			"<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
			"<resources>\n" +
			"    <!-- defines all available environments -->\n" +
			"    <array name=\"environments\">\n" +
			"        <item>@array/env_name</item>\n" +
			"    </array>\n" +
			"\n" +
			"    <!-- defines a single environment -->\n" +
			"    <array name=\"env_name\">\n" +
			"        <!-- name of the environment in app -->\n" +
			"        <item>Environment - Name</item>\n" +
			"        <!-- complete base url of the environment -->\n" +
			"        <item>https://some.environment.base/url</item>\n" +
			"        <!-- an OPTIONAL!!! array to store key-value pairs (see definition) -->\n" +
			"        <item>@array/env_extra</item>\n" +
			"    </array>\n" +
			"\n" +
			"\n" +
			"    <!-- defines the optional array of environment extras -->\n" +
			"    <array name=\"env_extra\">\n" +
			"        <!-- an array of a key-value pair -->\n" +
			"        <item>@array/extra_pair</item>\n" +
			"        <!-- add as many extras as you want! -->\n" +
			"    </array>\n" +
			"\n" +
			"    <!-- defines ONE key value store for the environment extras -->\n" +
			"    <string-array name=\"extra_pair\">\n" +
			"        <!-- key -->\n" +
			"        <item>some-extra-key</item>\n" +
			"        <!-- value -->\n" +
			"        <item>some-extra-value</item>\n" +
			"    </string-array>\n" +
			"</resources>\n");
	}

	@Override
	public List<Environment> getAvailableEnvironments() {
		return environments;
	}

	@Override
	public Environment getDefaultEnvironment() {
		Environment defaultEnvironment;

		// Debug builds prefer the stored choice, but only when both name and endpoint are stored.
		// Otherwise the first configured environment is taken and written back, so later calls
		// read it from the store.
		if (!version.isReleaseBuild()) {
			if ((keyValueStore.getString(ENVIRONMENT_NAME).blockingGet() != null) &&
				(keyValueStore.getString(ENVIRONMENT_ENDPOINT).blockingGet() != null)) {
				Map<String, String> extras = null;
				final String extraKeys = keyValueStore.getString(ENVIRONMENT_EXTRAS).blockingGet();
				if (extraKeys != null) {
					Set<String> extraKeysSet = null;
					try {
						// Unparseable key JSON is only logged and leaves extras null instead of
						// failing.
						extraKeysSet = environmentsJsonAdapter.fromJson(extraKeys);
					} catch (IOException e) {
						Timber.e(e);
					}
					if (extraKeysSet != null) {
						extras = new HashMap<>();
						for (String extraKey : extraKeysSet) {
							// Keys whose value entry is missing are skipped, so extras can hold
							// fewer keys than the stored list.
							String extraValue = keyValueStore.getString(ENVIRONMENT_EXTRAS + extraKey).blockingGet();
							if (extraValue != null) {
								extras.put(extraKey, extraValue);
							}
						}
					}
				}
				defaultEnvironment = new Environment(
					keyValueStore.getString(ENVIRONMENT_NAME).blockingGet(),
					keyValueStore.getString(ENVIRONMENT_ENDPOINT).blockingGet(),
					extras
				);
			} else {
				// If no environments were configured, get(0) throws IndexOutOfBoundsException.
				defaultEnvironment = environments.get(0);
				setDefaultEnvironment(defaultEnvironment);
			}
		} else {
			// Release builds ignore any stored value and always use the first environment.
			defaultEnvironment = environments.get(0);
		}

		return defaultEnvironment;
	}

	@Override
	public void setDefaultEnvironment(Environment environment) {
		// Release builds persist nothing, which matches getDefaultEnvironment never reading the
		// store there.
		if (!version.isReleaseBuild()) {
			keyValueStore.put(ENVIRONMENT_NAME, environment.name).blockingAwait();
			keyValueStore.put(ENVIRONMENT_ENDPOINT, environment.endpoint).blockingAwait();
			// Extras are written only when present: the key list first, then one entry per key.
			// Without extras the key list of an earlier environment is cleared.
			if (environment.extras != null && !environment.extras.isEmpty()) {
				// Extras {region=eu} are stored as the list ["region"], and "eu" goes under
				// ENVIRONMENT_EXTRAS followed by "region".
				keyValueStore.put(ENVIRONMENT_EXTRAS, environmentsJsonAdapter.toJson(environment.extras.keySet())).blockingAwait();
				for (String key : environment.extras.keySet()) {
					keyValueStore.put(ENVIRONMENT_EXTRAS + key, environment.extras.get(key)).blockingAwait();
				}
			} else {
				// Per-key values stay in the store, but they are no longer read back, because
				// getDefaultEnvironment starts from this list.
				keyValueStore.clear(ENVIRONMENT_EXTRAS).blockingAwait();
			}
		}
	}
}
