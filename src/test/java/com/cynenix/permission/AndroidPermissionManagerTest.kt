/*
 * Checks AndroidPermissionManager against a scripted User that stands in for the system prompt,
 * with a Room key-value store on the Robolectric application. User answers each permission from
 * its answers map and counts every prompt. Both tests call requestState or request with the force
 * flag off and then on, and compare the combined state, the boolean result and the prompt count.
 */
package com.cynenix.permission

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Application
import com.cynenix.keyvaluestore.room.RoomKeyValueStore
import com.cynenix.permission.android.AndroidPermissionManager
import com.vanniktech.rxpermission.Permission
import com.vanniktech.rxpermission.RxPermission
import io.reactivex.Observable
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Asking for the location permissions: the user is asked once unless a request forces it, and the
 * answers of several permissions make one state.
 */
@RunWith(RobolectricTestRunner::class)
class AndroidPermissionManagerTest {

    private class User : RxPermission {
        /**
         * Every permission that gets requested needs an entry here, because getValue throws for a
         * missing key.
         */
        val answers = mutableMapOf<String, Permission.State>()
        var prompts = 0

        /**
         * One prompt per call, however many permissions it covers. GRANTED and DENIED_NOT_SHOWN
         * map to their own results, and any other state maps to a plain denial.
         */
        override fun requestEach(vararg permissions: String): Observable<Permission> {
            prompts++
            return Observable.fromIterable(permissions.map { permission ->
                when (answers.getValue(permission)) {
                    Permission.State.GRANTED -> Permission.granted(permission)
                    Permission.State.DENIED_NOT_SHOWN -> Permission.deniedNotShown(permission)
                    else -> Permission.denied(permission)
                }
            })
        }

        /**
         * A single request goes through requestEach, so it also counts as one prompt.
         */
        override fun request(permission: String): Single<Permission> = requestEach(permission).firstOrError()
        /**
         * Reads the current answer without prompting, so it does not change prompts.
         */
        override fun isGranted(permission: String) = answers[permission] == Permission.State.GRANTED
        override fun isRevokedByPolicy(permission: String) = false
    }

    private val application: Application = RuntimeEnvironment.getApplication()
    private val user = User()
    private val manager = AndroidPermissionManager(
        application, RoomKeyValueStore(application, "key_value_application"), user
    )

    @Test
    fun theUserIsAskedOnceUnlessTheRequestForcesIt() {
        user.answers[ACCESS_FINE_LOCATION] = Permission.State.GRANTED
        user.answers[ACCESS_COARSE_LOCATION] = Permission.State.GRANTED

        // Both permissions are granted, and this first unforced call asks the user.
        assertEquals(PermissionManager.State.GRANTED,
            manager.requestState(false, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION).blockingGet())
        user.answers[ACCESS_FINE_LOCATION] = Permission.State.DENIED
        // Fine location is now denied, and the unforced call reports DENIED while prompts stays 1:
        // the state was read without asking again.
        assertEquals(PermissionManager.State.DENIED,
            manager.requestState(false, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION).blockingGet())
        assertEquals(1, user.prompts)

        // With the force flag the user is asked a second time.
        manager.request(true, ACCESS_FINE_LOCATION).blockingGet()
        assertEquals(2, user.prompts)
    }

    @Test
    fun aPermissionNotToBeAskedAgainOutranksAPlainDenial() {
        user.answers[ACCESS_FINE_LOCATION] = Permission.State.DENIED
        user.answers[ACCESS_COARSE_LOCATION] = Permission.State.DENIED_NOT_SHOWN

        // DENIED for one permission and DENIED_NOT_SHOWN for the other combine to
        // DENIED_NOT_SHOWN.
        assertEquals(PermissionManager.State.DENIED_NOT_SHOWN,
            manager.requestState(false, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION).blockingGet())
        // With the force flag set, the request still returns false for these two denials.
        assertFalse(manager.request(true, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION).blockingGet())
    }
}
