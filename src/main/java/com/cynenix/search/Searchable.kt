package com.cynenix.search

/**
 * A provider plugged into search (suggestions, map or trips), known by its id.
 */
interface Searchable {
    fun providerId(): String
}
