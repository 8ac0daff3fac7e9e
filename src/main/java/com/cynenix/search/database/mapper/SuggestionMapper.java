package com.cynenix.search.database.mapper;

/**
 * Has no members; the storage factory creates a fresh one per storage.
 */
public class SuggestionMapper {
}
