/*
 * Builds a CynenixFavoritesCache that stores favorites in a Room database file named "favorites"
 * and works on the injected IO scheduler. Each get() builds a new database instance for that same
 * file, so callers that need one shared cache must reuse the result.
 */
package com.cynenix.user.injection;

import android.app.Application;
import androidx.room.Room;

import com.google.firebase.database.Transaction;
import com.cynenix.user.cache.CynenixFavoritesCache;
import com.cynenix.user.favorites.FavoritesDatabase;
import com.cynenix.user.favorites.mapper.FavoriteMapper;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class UserModule_ProvideFavoritesCacheFactory implements Provider {
  public final Provider<Application> applicationProvider;

  public final Provider<FavoriteMapper> favoriteMapperProvider;

  public final Provider<Scheduler> ioSchedulerProvider;

  public UserModule_ProvideFavoritesCacheFactory(Provider<Application> applicationProvider,
      Provider<FavoriteMapper> favoriteMapperProvider, Provider<Scheduler> ioSchedulerProvider) {
    this.applicationProvider = applicationProvider;
    this.favoriteMapperProvider = favoriteMapperProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
  }

  @Override
  public Object get() {
    Application application = applicationProvider.get();
    FavoriteMapper mapper = favoriteMapperProvider.get();
    Scheduler scheduler = ioSchedulerProvider.get();
    // No migrations or fallback are configured, so a schema mismatch at open is not handled here.
    FavoritesDatabase database = Room
        .databaseBuilder(application, FavoritesDatabase.class, "favorites").build();
    // The cache takes the database, the entity mapper and the scheduler its work is meant to run
    // on.
    CynenixFavoritesCache cache = new CynenixFavoritesCache(database, mapper, scheduler);
    Transaction.checkNotNull1(cache, "Cannot return null from a non-@Nullable @Provides method");
    return cache;
  }
}
