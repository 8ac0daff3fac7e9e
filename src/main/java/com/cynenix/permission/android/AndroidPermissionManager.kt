/*
 * Implements PermissionManager over an RxPermission, using a KeyValueStore to remember which
 * permissions were already requested. requestState reads those stored flags to choose between
 * prompting through permissionRequest and just reporting the current grant state. request reduces
 * that state to a boolean.
 */
package com.cynenix.permission.android

import android.app.Application
import com.cynenix.keyvaluestore.KeyValueStore
import com.cynenix.permission.PermissionManager
import com.vanniktech.rxpermission.Permission
import com.vanniktech.rxpermission.RealRxPermission
import com.vanniktech.rxpermission.RxPermission
import io.reactivex.Completable
import io.reactivex.Single

class AndroidPermissionManager @JvmOverloads constructor(application: Application,
                               private val keyValueStore: KeyValueStore,
                               private val rxPermission: RxPermission = RealRxPermission.getInstance(application)) : PermissionManager {

  /**
   * True only when every permission is granted; an empty list gives true.
   */
  override fun isGranted(vararg permissions: String) = permissions
      .map(rxPermission::isGranted)
      .all { it }

  private fun permissionRequest(permissionsList: Array<out String>): Single<PermissionManager.State> {
    val keyValueTransforms = permissionsList.map { "permission-has-been-requested-$it" }
        .map { keyValueStore.put(it, true).onErrorComplete() }
    val markPermissionRequested = Completable.merge(keyValueTransforms)

    return markPermissionRequested
        .andThen(rxPermission.requestEach(*permissionsList))
        .doOnComplete {
          // The flag read by requestState is only written once requestEach completes, and store
          // errors are ignored, so a failed write means the prompt is shown again next time.
          permissionsList.forEach { key ->
            keyValueStore.put("permission-request-$key", true).onErrorComplete().blockingAwait()
          }
        }
        .toList()
        .map {
          // Results reduce by priority: all granted gives GRANTED, else any never-ask-again gives
          // DENIED_NOT_SHOWN, else DENIED; for example one granted and one plainly denied gives
          // DENIED.
          when {
          // permissions that have been granted
            it.all { it.state() == Permission.State.GRANTED } -> PermissionManager.State.GRANTED
          // permission that has been checked to never ask again
            it.any { it.state() == Permission.State.DENIED_NOT_SHOWN } -> PermissionManager.State.DENIED_NOT_SHOWN
            else ->
              // permission that has been denied
              PermissionManager.State.DENIED
          }
        }
  }

  override fun request(force: Boolean, vararg permissions: String): Single<Boolean> {
    return requestState(force, *permissions).map {
      it == PermissionManager.State.GRANTED
    }
  }

  override fun requestState(force: Boolean, vararg permissions: String): Single<PermissionManager.State> {

    // stops reading the store at the first permission that was never requested
    val isAllPermissionRequested = permissions
        .all { keyValueStore.getBoolean("permission-request-$it").toSingle(false).blockingGet() }

    return if (!isAllPermissionRequested || force) {
      permissionRequest(permissions)
    } else {
      // This path never prompts and can only give GRANTED or DENIED, never DENIED_NOT_SHOWN; an
      // empty permission list reaches here and gives GRANTED.
      Single.just(if (isGranted(*permissions)) PermissionManager.State.GRANTED else PermissionManager.State.DENIED)
    }
  }

}
