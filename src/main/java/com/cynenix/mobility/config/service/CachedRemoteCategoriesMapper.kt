/*
 * Parses a cached JSON string back into RemoteCategories with the repo's adapter, throwing
 * IllegalArgumentException when parsing yields null.
 */
package com.cynenix.mobility.config.service

import com.cynenix.mobility.config.RemoteCategories
import io.reactivex.functions.Function

class CachedRemoteCategoriesMapper(private val repo: MspCategoryConfigurationRepo) : Function<String, RemoteCategories> {
    override fun apply(json: String) =
        requireNotNull(repo.adapter.fromJson(json)) { "Failed to convert the cached remote category config!" }
}
