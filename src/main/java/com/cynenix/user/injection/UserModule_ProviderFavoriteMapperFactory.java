/*
 * Returns a new FavoriteMapper on each get(); it needs no dependencies.
 */
package com.cynenix.user.injection;

import com.google.firebase.database.Transaction;
import com.cynenix.user.favorites.mapper.FavoriteMapper;

import javax.inject.Provider;

public final class UserModule_ProviderFavoriteMapperFactory implements Provider {

  @Override
  public Object get() {
    FavoriteMapper mapper = new FavoriteMapper();
    Transaction.checkNotNull1(mapper, "Cannot return null from a non-@Nullable @Provides method");
    return mapper;
  }

  /**
   * Holds one shared factory instance, created when the holder is first used.
   */
  public static final class InstanceHolder {

    public static final UserModule_ProviderFavoriteMapperFactory INSTANCE = new UserModule_ProviderFavoriteMapperFactory();
  }
}
