/*
 * Builds a CynenixUserCache on top of the injected key-value store. Every call creates its own
 * Moshi instance for the cache's JSON handling.
 */
package com.cynenix.user.injection;

import com.google.firebase.database.Transaction;
import com.cynenix.keyvaluestore.KeyValueStore;
import com.cynenix.user.cache.CynenixUserCache;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import javax.inject.Provider;

public final class UserModule_ProvideUserCacheFactory implements Provider {

  public final Provider<KeyValueStore> keyValueStoreProvider;

  public UserModule_ProvideUserCacheFactory(Provider<KeyValueStore> keyValueStoreProvider){
    this.keyValueStoreProvider = keyValueStoreProvider;
  }

  @Override
  public Object get(){
    KeyValueStore store = keyValueStoreProvider.get();
    Moshi.Builder builder = new Moshi.Builder();
    // Only the Kotlin reflection adapter is registered, unlike the API service's Moshi, so types
    // that rely on the custom adapters there are not covered here.
    builder.add(new KotlinJsonAdapterFactory());
    Moshi moshi = builder.build();
    CynenixUserCache cache = new CynenixUserCache(moshi, store);
    Transaction.checkNotNull1(cache, "Cannot return null from a non-@Nullable @Provides method");
    return cache;
  }

}
