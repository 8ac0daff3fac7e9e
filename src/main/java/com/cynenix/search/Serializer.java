package com.cynenix.search;

import java.io.IOException;

/**
 * Turns a provider's raw JSON, with the value already read from it, into that provider's own
 * type; null when the JSON is not the provider's.
 */
public interface Serializer<A, B> {
    B fromJson(A value, String json) throws IOException;
}
