/*
 * Lets a Retrofit call be enqueued with two lambdas, passing the arguments of each Callback method
 * unchanged to the matching lambda.
 */
package com.cynenix.ondemand.rider.service

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EnqueueCallback<T>(
    val onFailure: (Call<T>, Throwable) -> Unit,
    val onResponse: (Call<T>, Response<T>) -> Unit
) : Callback<T> {
    override fun onFailure(call: Call<T>, t: Throwable) {
        onFailure.invoke(call, t)
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        onResponse.invoke(call, response)
    }
}
