/*
 * Subtype of Searchable that adds no members; SearchSdk.getPlaces takes a map of these.
 */
package com.cynenix.search;

public interface SuggestionSearchable extends Searchable {
}
