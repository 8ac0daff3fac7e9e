/*
 * Builds the CynenixUserSdk from the application, the user cache, the API service and the
 * favorites cache. Because apiServiceProvider and favoritesCacheProvider may themselves build new
 * objects, each SDK can end up with its own API client and database. The result goes to
 * Transaction.checkNotNull1 before it is returned.
 */
package com.cynenix.user.injection;

import android.app.Application;

import com.google.firebase.database.Transaction;
import com.cynenix.user.CynenixUserSdk;
import com.cynenix.user.UserApiService;
import com.cynenix.user.cache.FavoritesCache;
import com.cynenix.user.cache.UserCache;

import javax.inject.Provider;

/**
 * Creates a new CynenixUserSdk on every get(), and calls each dependency provider each time.
 */
public final class UserModule_GetUserCoreFactory implements Provider {
  public final Provider<Application> applicationProvider;

  public final Provider<UserCache> cacheProvider;

  public final Provider<UserApiService> apiServiceProvider;

  public final Provider<FavoritesCache> favoritesCacheProvider;

  public UserModule_GetUserCoreFactory(Provider<Application> applicationProvider,
      Provider<UserCache> cacheProvider, Provider<UserApiService> apiServiceProvider,
      Provider<FavoritesCache> favoritesCacheProvider) {
    this.applicationProvider = applicationProvider;
    this.cacheProvider = cacheProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.favoritesCacheProvider = favoritesCacheProvider;
  }

  @Override
  public Object get() {
    Application application = applicationProvider.get();
    UserCache cache = cacheProvider.get();
    UserApiService service = apiServiceProvider.get();
    FavoritesCache favoritesCache = favoritesCacheProvider.get();
    // The constructor takes the service before the cache, which is the reverse of the order the
    // fields are read in.
    CynenixUserSdk sdk = new CynenixUserSdk(application, service, cache, favoritesCache);
    Transaction.checkNotNull1(sdk, "Cannot return null from a non-@Nullable @Provides method");
    return sdk;
  }
}
