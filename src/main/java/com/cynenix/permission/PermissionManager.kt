package com.cynenix.permission

import io.reactivex.Single

/**
 * Requests take force to prompt again even for permissions already asked once; isGranted only
 * reads the current grant state and never prompts.
 */
interface PermissionManager {

  /**
   * One value sums up all requested permissions together, not each permission on its own.
   */
  enum class State {
    /**
     * The permission is already granted or the request has been accepted.
     *
     */
    GRANTED,

    /**
     * The permission is refused by the user.
     *
     */
    DENIED,


    /**
     * The permission is refused by the user and a check has been checked or the feature has been disabled from the device
     *
     */
    DENIED_NOT_SHOWN
  }

  /**
   * Request the permissions and it will check every time if the the user accept the permission.
   *
   * @param permissions the permissions to be checked
   *
   * @return the result of the permission and maps it into a single boolean
   */
  fun request(force: Boolean, vararg permissions: String): Single<Boolean>

  /**
   * Check the state of the permissions without requesting.
   *
   * @param permissions the permissions to be checked
   * @return true if all the permissions are granted
   */
  fun isGranted(vararg permissions: String): Boolean

  /**
   * Request the permissions and it will check every time if the the user accept the permission.
   * This should be used only to know the insights of the permission result.
   *
   * @param permissions the permissions to be checked
   *
   * @return the state of the permission
   * @see PermissionManager.State
   */
  fun requestState(force: Boolean, vararg permissions: String): Single<State>
}
