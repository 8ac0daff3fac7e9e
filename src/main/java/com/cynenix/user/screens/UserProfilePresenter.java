/*
 * Loads and saves the user's UserInfo for an attached UserProfileView. fetchUserInfo and
 * updateUserInfo each show loading and run the UserSdk call on the io scheduler. They deliver the
 * outcome on the main scheduler to a callback that hides loading and updates the view. A
 * successful update also reaches AccountManager before the view hears of it. Every view call only
 * logs when no view is attached, and onStop disposes pending requests.
 */
package com.cynenix.user.screens;

import com.cynenix.account.AccountManager;
import com.cynenix.mvp.MVPPresenter;
import com.cynenix.mvp.ViewNotAttachedException;
import com.cynenix.network.model.UserInfo;
import com.cynenix.user.UserSdk;

import dagger.Lazy;

import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;

import timber.log.Timber;

public class UserProfilePresenter extends MVPPresenter<UserProfileView> {
  /**
   * Lazy, so UserSdk and AccountManager are only obtained on their first get().
   */
  public final Lazy<UserSdk> userCore;
  public final Lazy<AccountManager> accountManager;
  public final Scheduler mainScheduler;
  public final Scheduler ioScheduler;
  /**
   * clear() in onStop disposes held subscriptions but keeps the container usable for later
   * requests.
   */
  public final CompositeDisposable disposable = new CompositeDisposable();

  /**
   * Both schedulers share a type, so swapping them compiles but runs the work and the callbacks on
   * the wrong threads.
   */
  public UserProfilePresenter(Lazy<UserSdk> userCore, Lazy<AccountManager> accountManager,
                              Scheduler ioScheduler, Scheduler mainScheduler) {
    this.userCore = userCore;
    this.accountManager = accountManager;
    this.ioScheduler = ioScheduler;
    this.mainScheduler = mainScheduler;
  }

  public void fetchUserInfo() {
    showLoading(true);
    // subscribeOn moves the UserSdk work to ioScheduler and observeOn returns the result on
    // mainScheduler, where the view is touched.
    disposable.add(userCore.get().getUserInfo()
        .subscribeOn(ioScheduler)
        .observeOn(mainScheduler)
        .subscribe(this::onFetchUserInfoSuccess, this::onFetchUserInfoError));
  }

  public void updateUserInfo(UserInfo userInfo) {
    showLoading(true);
    disposable.add(userCore.get().updateUserInfo(userInfo)
        .subscribeOn(ioScheduler)
        .observeOn(mainScheduler)
        .subscribe(this::onUpdateUserInfoSuccess, this::onUpdateUserInfoError));
  }

  /**
   * The throws Exception clauses match RxJava's Consumer, so these serve as method references.
   */
  final void onFetchUserInfoSuccess(UserInfo userInfo) throws Exception {
    showLoading(false);
    showUserProfile(userInfo);
  }
  final void onFetchUserInfoError(Throwable throwable) throws Exception {
    showLoading(false);
    showError(throwable);
  }

  /**
   * AccountManager is updated first, so it gets the new info even when saved() only logs.
   */
  public void onUpdateUserInfoSuccess(UserInfo userInfo) throws Exception {
    accountManager.get().updateUserInfo(userInfo);
    showLoading(false);
    try {
      getView().saved(userInfo);
    } catch (ViewNotAttachedException vnae) {
      Timber.d("UserProfileView is not attached");
    }
  }
  final void onUpdateUserInfoError(Throwable throwable) throws Exception {
    showLoading(false);
    showError(throwable);
  }

  @Override
  public void onStop() {
    observer.onStop();
    // An update disposed here before it completes never reaches onUpdateUserInfoSuccess, so
    // AccountManager keeps the old info.
    disposable.clear();
  }

  public final void showError(Throwable throwable) {
    try {
      getView().showError(throwable);
    } catch (ViewNotAttachedException vnae) {
      Timber.d("UserProfileView is not attached");
    }
  }

  public final void showLoading(boolean isLoading) {
    try {
      getView().isLoading(isLoading);
    } catch (ViewNotAttachedException vnae) {
      Timber.d("UserProfileView is not attached");
    }
  }

  public final void showUserProfile(UserInfo userInfo) {
    try {
      getView().showUserProfile(userInfo);
    } catch (ViewNotAttachedException vnae) {
      Timber.d("UserProfileView is not attached");
    }
  }
}
