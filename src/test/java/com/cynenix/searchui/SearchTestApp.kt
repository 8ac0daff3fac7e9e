package com.cynenix.searchui

import android.accounts.Account
import android.app.Activity
import android.app.Application
import android.os.Looper
import com.cynenix.account.CynenixAccountManager
import com.cynenix.clock.Clock
import com.cynenix.keyvaluestore.room.RoomKeyValueStore
import com.cynenix.network.CynenixAccountAuthenticator
import com.cynenix.network.ForceUpdateDialog
import com.cynenix.network.Version
import com.cynenix.network.environment.Environment
import com.cynenix.network.injection.EnvironmentModule
import com.cynenix.permission.android.AndroidPermissionManager
import com.cynenix.search.SearchSdk
import com.cynenix.search.injection.SearchModule
import com.cynenix.search.persistence.SearchFilterStorage
import com.cynenix.search.persistence.sharedprefs.CynenixSearchFiltersStorage_Factory
import com.cynenix.search.suggestions.CurrentLocationSuggestion
import com.cynenix.search.suggestions.SuggestionStorage
import com.cynenix.stubs.backend.Accounts
import com.cynenix.stubs.backend.BackendServer
import com.cynenix.tools.location.FusedLocationManager
import com.cynenix.tools.location.PermissionUpdates
import com.cynenix.user.UserApiService
import com.cynenix.user.UserSdk
import com.cynenix.user.cache.FavoritesCache
import com.cynenix.user.cache.UserCache
import com.cynenix.user.favorites.mapper.FavoriteMapper
import com.cynenix.user.injection.UserModule_GetApiServiceFactory
import com.cynenix.user.injection.UserModule_GetUserCoreFactory
import com.cynenix.user.injection.UserModule_ProvideFavoritesCacheFactory
import com.cynenix.user.injection.UserModule_ProvideUserCacheFactory
import com.cynenix.user.injection.UserModule_ProviderFavoriteMapperFactory
import com.dallavan.retroauth.AndroidCredentialStorage
import com.dallavan.retroauth.AndroidCredentials
import com.dallavan.retroauth.AndroidOwnerStorage
import com.cynenix.search.SuggestionSearchable
import com.cynenix.search.map.MapSearchable
import com.cynenix.search.trip.TripSearchable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import javax.inject.Provider
import okhttp3.OkHttpClient
import org.robolectric.Shadows.shadowOf

/**
 * The search area as the app's component joins it, built from the area's own factories over the
 * backend stand-in, optionally with a user signed in to it.
 */
class SearchTestApp : Application() {

    lateinit var backend: BackendServer
    var user: Accounts.User? = null
    lateinit var userSdk: UserSdk
    lateinit var searchSdk: SearchSdk
    lateinit var suggestionStorage: SuggestionStorage
    lateinit var accountManager: CynenixAccountManager

    val ioScheduler: Scheduler = Schedulers.io()
    val mainScheduler: Scheduler = AndroidSchedulers.mainThread()
    /** the debounce of typed text runs on it: tests move its time on */
    val computationScheduler = TestScheduler()

    /** Starts the backend stand-in, with [email] signed in to it unless null. */
    fun start(email: String? = null): SearchTestApp {
        backend = BackendServer().start(0)
        if (email != null) signIn(email)
        val environment = Environment("Local", backend.url, null)
        val noDialog = object : ForceUpdateDialog {
            override fun showDialog(activity: Activity) {}
        }
        accountManager = CynenixAccountManager(this)
        val authenticator = CynenixAccountAuthenticator(this, VERSION, environment, noDialog, accountManager, clock)
        val client = EnvironmentModule.client(VERSION, environment, "device-1", this)
        val app = Provider<Application> { this }

        val userApi = UserModule_GetApiServiceFactory(app, Provider<OkHttpClient> { client }, Provider { authenticator },
            Provider { environment }).get() as UserApiService
        val userCache = UserModule_ProvideUserCacheFactory(Provider { RoomKeyValueStore(this, "key_value_user") }).get() as UserCache
        val favoritesCache = UserModule_ProvideFavoritesCacheFactory(app,
            Provider { UserModule_ProviderFavoriteMapperFactory.InstanceHolder.INSTANCE.get() as FavoriteMapper },
            Provider { ioScheduler }).get() as FavoritesCache
        userSdk = UserModule_GetUserCoreFactory(app, Provider { userCache }, Provider { userApi }, Provider { favoritesCache }).get() as UserSdk

        val searchService = SearchModule.createService(client, environment, SearchModule.provideDefaultSet())
        searchSdk = SearchModule.searchSdk(searchService, emptyMap())
        suggestionStorage = SearchModule.provideSuggestionStorage(this, ioScheduler)
        return this
    }

    private fun signIn(email: String) {
        val user = backend.accounts.register(email).also { this.user = it }
        val credentials = backend.accounts.credentials(user)
        val accountType = getString(com.cynenix.network.R.string.com_cynenix_auth_ACCOUNT_TYPE)
        val account = Account(email, accountType)
        android.accounts.AccountManager.get(this).addAccountExplicitly(account, null, null)
        AndroidOwnerStorage(this).switchActiveOwner(accountType, account)
        AndroidCredentialStorage(this).storeCredentials(
            account, CynenixAccountAuthenticator.createTokenType(this),
            AndroidCredentials(
                credentials.getValue("access_token") as String,
                mapOf(
                    "token_validity" to (System.currentTimeMillis() + 3_600_000).toString(),
                    "refresh_token" to credentials.getValue("refresh_token") as String
                )
            )
        )
    }

    /** The presenter of the search screen, as SearchPresenter_Factory builds it for the app. */
    fun searchPresenter(): SearchPresenter {
        val keyValueStore = RoomKeyValueStore(this, "key_value_application")
        val permissionManager = AndroidPermissionManager(this, keyValueStore)
        val searchFilter = CynenixSearchFiltersStorage_Factory(Provider { keyValueStore },
            Provider { emptyMap<String, MapSearchable>() }, Provider { emptyMap<String, TripSearchable>() },
            Provider { emptyMap<String, SuggestionSearchable>() }).get() as SearchFilterStorage
        return SearchPresenter_Factory(
            Provider { searchSdk }, Provider { userSdk },
            Provider { CurrentLocationSuggestion(getString(com.cynenix.R.string.search_suggestion_show_label_current_location)) },
            Provider { FusedLocationManager(this) }, Provider { permissionManager },
            Provider<com.cynenix.account.AccountManager> { accountManager }, Provider { searchFilter },
            Provider { PermissionUpdates(permissionManager) }, Provider { suggestionStorage }, Provider { clock },
            Provider { ioScheduler }, Provider { mainScheduler }, Provider<Scheduler> { computationScheduler },
            Provider<Application> { this }
        ).get() as SearchPresenter
    }

    fun stop() = backend.stop()

    companion object {
        val VERSION: Version = Version.Builder().projectPrefix("wl_").projectName("kvv").build("debug", "1.0", 1, 1)

        val clock = object : Clock {
            override fun time() = System.currentTimeMillis()
        }

        /** Runs the main looper until [done] holds (background work reaches it through the looper). */
        fun waitFor(done: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 10_000
            while (!done() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            shadowOf(Looper.getMainLooper()).idle()
            check(done()) { "timed out" }
        }
    }
}
