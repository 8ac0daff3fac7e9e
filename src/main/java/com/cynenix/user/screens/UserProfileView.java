package com.cynenix.user.screens;

import com.cynenix.mvp.MVPView;
import com.cynenix.network.model.UserInfo;

/**
 * Screen contract for showing, saving and reporting errors on user info.
 */
public interface UserProfileView extends MVPView {
  void showUserProfile(UserInfo userInfo);
  void isLoading(boolean isLoading);
  /**
   * Called after the updated user info has been stored.
   */
  void saved(UserInfo userInfo);
  void showError(Throwable e);
}
