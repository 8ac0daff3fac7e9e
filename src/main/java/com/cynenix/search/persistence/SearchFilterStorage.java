/*
 * Clearable contract that maps names to the enabled providers of a requested Searchable type.
 */
package com.cynenix.search.persistence;

import com.cynenix.clearable.Clearable;
import com.cynenix.search.Searchable;

import java.util.Map;

public interface SearchFilterStorage extends Clearable {
    <T extends Searchable> Map<String, T> enabledProviders(Class<T> clazz);
}
