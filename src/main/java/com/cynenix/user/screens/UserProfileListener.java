/*
 * Callback contract for receiving loaded user info and loading-state changes.
 */
package com.cynenix.user.screens;

import com.cynenix.network.model.UserInfo;

public interface UserProfileListener {
  void onSuccess(UserInfo userInfo);
  void isLoading(boolean isLoading);
}
