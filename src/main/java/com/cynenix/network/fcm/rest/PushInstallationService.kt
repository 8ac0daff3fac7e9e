/*
 * Retrofit endpoint that POSTs a PushInstallation as the body; the Completable carries only
 * success or an error.
 */
package com.cynenix.network.fcm.rest

import com.cynenix.network.fcm.model.PushInstallation

import io.reactivex.Completable

import retrofit2.http.Body
import retrofit2.http.POST

interface PushInstallationService {
  @POST("push/v1/device/register")
  fun register(
    @Body pushInstallation: PushInstallation
  ): Completable
}
