package com.dallavan.retroauth

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.accounts.OperationCanceledException
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle

import java.util.WeakHashMap

/**
 * Owners are the accounts of the Android account manager. Of each account type one account is the
 * active one; its name is kept in the preferences of this storage.
 */
class AndroidOwnerStorage(private val application: Application) {

    val accountManager: AccountManager = AccountManager.get(application)

    private val preferences = application.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    init {
        trackActivities(application)
    }

    /**
     * The active account of the type, or null when none is chosen or it no longer exists.
     */
    fun getActiveOwner(ownerType: String): Account? {
        val name = preferences.getString(ownerType, null) ?: return null
        return accountManager.getAccountsByType(ownerType).firstOrNull { it.name == name }
    }

    /**
     * A null owner clears the choice.
     */
    fun switchActiveOwner(ownerType: String, owner: Account?) {
        preferences.edit().apply {
            if (owner == null) remove(ownerType) else putString(ownerType, owner.name)
        }.apply()
    }

    /**
     * Asks the account manager to add an account, which opens the app's login. The callback gets
     * the new account once the login has finished, or null when the login was opened without an
     * activity to come back to.
     */
    fun createOwner(ownerType: String, credentialType: AndroidCredentialType, callback: Callback<Account>? = null) {
        accountManager.addAccount(ownerType, credentialType.type, null, null, activities.peek(), { future ->
            try {
                val result = future.result
                // Without an activity the account manager hands back the login intent to start.
                result.getParcelable<Intent>(AccountManager.KEY_INTENT)?.let {
                    application.startActivity(Intent(it).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
                val name = result.getString(AccountManager.KEY_ACCOUNT_NAME)
                callback?.onResult(name?.let { Account(it, result.getString(AccountManager.KEY_ACCOUNT_TYPE) ?: ownerType) })
            } catch (e: OperationCanceledException) {
                callback?.onError(AuthenticationCanceledException("login canceled", e))
            } catch (e: Exception) {
                callback?.onError(e)
            }
        }, null)
    }

    /**
     * Hands the result of AccountManager.removeAccount(Account, callback, handler) on.
     */
    class RemoveAccountCallback(private val callback: Callback<Boolean>) : AccountManagerCallback<Boolean> {
        override fun run(future: AccountManagerFuture<Boolean>) {
            try {
                callback.onResult(future.result)
            } catch (e: Exception) {
                callback.onError(e)
            }
        }
    }

    /**
     * Hands the result of AccountManager.removeAccount(Account, Activity, callback, handler) on.
     */
    class RemoveLollipopAccountCallback(private val callback: Callback<Boolean>) : AccountManagerCallback<Bundle> {
        override fun run(future: AccountManagerFuture<Bundle>) {
            try {
                callback.onResult(future.result.getBoolean(AccountManager.KEY_BOOLEAN_RESULT))
            } catch (e: Exception) {
                callback.onError(e)
            }
        }
    }

    companion object {
        private const val PREFERENCES = "com.dallavan.retroauth.owners"

        /**
         * The app's activities, newest on top: the account manager starts the login from the top one
         * and reports back to it.
         */
        private val activities = WeakActivityStack()
        private val tracked = WeakHashMap<Application, Boolean>()

        private fun trackActivities(application: Application) = synchronized(tracked) {
            if (tracked.put(application, true) == null) {
                application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = activities.push(activity)
                    override fun onActivityStarted(activity: Activity) = Unit
                    override fun onActivityResumed(activity: Activity) = activities.push(activity)
                    override fun onActivityPaused(activity: Activity) = Unit
                    override fun onActivityStopped(activity: Activity) = Unit
                    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
                    override fun onActivityDestroyed(activity: Activity) = activities.remove(activity)
                })
            }
        }
    }
}
