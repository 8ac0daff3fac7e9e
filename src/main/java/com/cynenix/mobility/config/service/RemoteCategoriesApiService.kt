/*
 * Declares the single GET for remote categories, returning the full Response so callers can
 * inspect status codes.
 */
package com.cynenix.mobility.config.service

import com.cynenix.mobility.config.RemoteCategories
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET

interface RemoteCategoriesApiService {
    @GET("flavors/v1/categories")
    fun getRemoteConfig(): Single<Response<RemoteCategories>>
}
