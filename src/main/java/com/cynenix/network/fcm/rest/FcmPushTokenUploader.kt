/*
 * Passes a push token on to a set of receivers and registers it with the server, but only when it
 * differs from the token stored under the "fcm-token" key. The caller's thread waits for the cache
 * read and the cache write. The registration runs later on ioScheduler, so uploadToken returns
 * before the server answers.
 */
package com.cynenix.network.fcm.rest

import com.cynenix.network.fcm.PushTokenReceiver
import com.cynenix.network.fcm.cache.FcmCache
import com.cynenix.network.fcm.model.PushInstallation

import io.reactivex.Scheduler

import java.util.Locale

import timber.log.Timber

class FcmPushTokenUploader(
  private val pushInstallationService: PushInstallationService,
  private val ioScheduler: Scheduler,
  private val deviceId: String,
  private val fcmCache: FcmCache,
  private val pushTokenReceivers: Set<PushTokenReceiver>
) : PushTokenUploader {

  override fun uploadToken(token: String) {
    val cachedToken = fcmCache.keyValueStore.getString("fcm-token").blockingGet()
    if (token != cachedToken) {
      // Blocks until the token is written, so the cache clear after a failed registration below
      // always comes after this write.
      val storeError = fcmCache.keyValueStore.put("fcm-token", token)
        .subscribeOn(ioScheduler)
        .blockingGet()
      if (storeError == null) Timber.d("Token successfully stored!")
      else Timber.e(storeError, "There was an error while storing the push token!")

      // Receivers are notified even when storing failed, because storeError is only logged.
      pushTokenReceivers.forEach { it.onPushToken(token) }

      val pushInstallation = PushInstallation(deviceId, token, Locale.getDefault().toString())
      Timber.d("Push FcmHandler::sendRegistrationToServer $token with device $deviceId")
      // The returned Disposable is dropped, so nothing here can cancel the request once it starts.
      pushInstallationService.register(pushInstallation)
        .subscribeOn(ioScheduler)
        .doOnComplete {
          Timber.d("RegisterPushTokenJob success")
        }
        .onErrorResumeNext { throwable ->
          Timber.e("Push sendRegistrationToServer failure $throwable and hence clearing FcmCache")
          // A failed registration becomes the result of fcmCache.clear(), so the success log below
          // also runs after a failure; only errors from the clear reach the error handler.
          fcmCache.clear()
        }.subscribe({
          Timber.d("Token successfully uploaded!")
        }, {
          Timber.w(it)
        })
    } else {
      Timber.d("Push token didn't change! $token")
    }
  }
}
