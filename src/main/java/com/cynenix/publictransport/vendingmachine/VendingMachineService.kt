/*
 * Retrofit declarations of one POST endpoint, declared twice. Both versions send the provider and
 * agency as query parameters and the request as the body, and each emits the parsed response once.
 */
package com.cynenix.publictransport.vendingmachine

import com.dallavan.retroauth.Authenticated
import com.cynenix.publictransport.vendingmachine.model.ProcessVendingMachineStateRequest
import com.cynenix.publictransport.vendingmachine.model.ProcessVendingMachineStateResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

interface VendingMachineService {

    @Authenticated
    @POST("transit/v1/vm/process")
    fun authenticatedEvent(
        @Query("provider") providerId: String,
        @Query("agency") agency: String,
        @Body processVendingMachineStateRequest: ProcessVendingMachineStateRequest
    ): Single<ProcessVendingMachineStateResponse>

    @POST("transit/v1/vm/process")
    fun nonAuthenticatedEvent(
        @Query("provider") providerId: String,
        @Query("agency") agency: String,
        @Body processVendingMachineStateRequest: ProcessVendingMachineStateRequest
    ): Single<ProcessVendingMachineStateResponse>
}
