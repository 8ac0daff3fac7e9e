/*
 * Holds a locale and an insertion-ordered map of nested string maps, empty at construction.
 */
package com.phrase.android.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryRepository {
    public String locale;
    public Map<String, Map<String, String>> translations = new LinkedHashMap();

    public MemoryRepository(String locale) {
        this.locale = locale;
    }
}
