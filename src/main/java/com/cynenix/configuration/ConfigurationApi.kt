/*
 * Retrofit endpoints for the config and for single assets. A null version leaves out the query
 * parameter. The config call returns the full Response, so the caller can see the HTTP status.
 */
package com.cynenix.configuration

import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ConfigurationApi {

    @GET("app-config/v2/config")
    fun getConfiguration(@Query("version") currentVersion: String?): Single<Response<ResponseBody>>

    @GET("app-config/v2/asset/{asset}")
    fun getAsset(@Path(value = "asset") asset: String): Single<ResponseBody>
}
