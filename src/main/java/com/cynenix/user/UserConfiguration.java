/*
 * Holds the option maps returned by the user configuration options call, keyed first by provider
 * and then by option. Callers fill a Builder's providers field and pass the Builder to the
 * constructor.
 */
package com.cynenix.user;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Map;

@Keep
public class UserConfiguration implements Serializable {
    public Map<String, Map<String, Object>> providers;

    public UserConfiguration(Builder builder) {
        this.providers = builder.providers;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Map<String, Map<String, Object>> providers;
    }
}
