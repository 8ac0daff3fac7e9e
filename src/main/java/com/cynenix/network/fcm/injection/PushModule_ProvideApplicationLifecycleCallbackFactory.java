/*
 * Supplies an FcmApplicationLifecycleCallback built around a PushTokenUploader. Each get() asks
 * the held provider for an uploader and wraps it in a new callback. It then passes the callback,
 * with a message about null returns, to Transaction.checkNotNull1 before returning it.
 */
package com.cynenix.network.fcm.injection;

import com.google.firebase.database.Transaction;
import com.cynenix.network.fcm.lifecycle.FcmApplicationLifecycleCallback;
import com.cynenix.network.fcm.rest.PushTokenUploader;

import javax.inject.Provider;

public final class PushModule_ProvideApplicationLifecycleCallbackFactory implements Provider {
  public final Provider<PushTokenUploader> pushTokenUploaderProvider;

  public PushModule_ProvideApplicationLifecycleCallbackFactory(Provider<PushTokenUploader> pushTokenUploaderProvider) {
    this.pushTokenUploaderProvider = pushTokenUploaderProvider;
  }

  @Override
  public Object get() {
    FcmApplicationLifecycleCallback callback = new FcmApplicationLifecycleCallback(pushTokenUploaderProvider.get());
    Transaction.checkNotNull1(callback, "Cannot return null from a non-@Nullable @Provides method");
    return callback;
  }
}
