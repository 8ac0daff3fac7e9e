package com.cynenix.pay

import android.accounts.Account
import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.cynenix.account.CynenixAccountManager
import com.cynenix.clock.Clock
import com.cynenix.connectivity.ConnectivityManager
import com.cynenix.keyvaluestore.KeyValueStore
import com.cynenix.keyvaluestore.room.RoomKeyValueStore
import com.cynenix.network.CynenixAccountAuthenticator
import com.cynenix.network.ForceUpdateDialog
import com.cynenix.network.Version
import com.cynenix.network.environment.Environment
import com.cynenix.network.injection.EnvironmentModule
import com.cynenix.pay.braintree.BraintreePaymentServiceProvider_Factory
import com.cynenix.pay.braintree.injection.BraintreeModule_Companion_ProvideBrainTreePayApiServiceFactory
import com.cynenix.pay.braintree.injection.BraintreeModule_Companion_ProvideBraintreePaySDKFactory
import com.cynenix.pay.fingerprint.FingerprintStorage
import com.cynenix.pay.injection.PayModule_ProvideFingerprintStorageFactory
import com.cynenix.pay.injection.PayModule_ProvidePaySDKFactory
import com.cynenix.pay.injection.PayModule_ProvidePayServiceFactory
import com.cynenix.pay.screens.create.PayPalLoadingActivity
import com.cynenix.pay.screens.create.PaymentCreateProfileActivity
import com.cynenix.pay.screens.list.PaymentAddressActivity
import com.cynenix.pay.screens.list.PaymentAddressFragment
import com.cynenix.pay.screens.list.PaymentDataDetailFragment
import com.cynenix.pay.screens.list.PaymentDataFragment
import com.cynenix.pay.screens.list.PaymentDataListFragment
import com.cynenix.pay.screens.list.PaymentDataViewModel_Factory
import com.cynenix.pay.screens.list.PaymentProfileListActivity
import com.cynenix.pay.screens.pin.RequestPinFragment
import com.cynenix.pay.screens.pin.RequestPinPresenter
import com.cynenix.pay.screens.pin.RequestPinPresenter_Factory
import com.cynenix.stubs.backend.Accounts
import com.cynenix.stubs.backend.BackendServer
import com.cynenix.stubs.backend.PayArea
import com.cynenix.user.UserApiService
import com.cynenix.user.UserProfileActivity
import com.cynenix.user.UserSdk
import com.cynenix.user.cache.FavoritesCache
import com.cynenix.user.cache.UserCache
import com.cynenix.user.injection.UserModule_GetApiServiceFactory
import com.cynenix.user.injection.UserModule_GetUserCoreFactory
import com.cynenix.user.injection.UserModule_ProvideFavoritesCacheFactory
import com.cynenix.user.injection.UserModule_ProvideUserCacheFactory
import com.cynenix.user.injection.UserModule_ProviderFavoriteMapperFactory
import com.cynenix.user.screens.UserProfileFragment
import com.cynenix.user.screens.UserProfilePresenter
import com.cynenix.user.screens.UserProfilePresenter_Factory
import com.dallavan.retroauth.AndroidCredentialStorage
import com.dallavan.retroauth.AndroidCredentials
import com.dallavan.retroauth.AndroidOwnerStorage

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.DispatchingAndroidInjector_Factory
import dagger.android.HasAndroidInjector
import dagger.android.support.DaggerAppCompatActivity
import dagger.android.support.DaggerAppCompatActivity_MembersInjector
import dagger.android.support.DaggerFragment
import dagger.android.support.DaggerFragment_MembersInjector

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Provider

import okhttp3.OkHttpClient

import org.robolectric.Shadows.shadowOf

/**
 * The app as its component joins the pay and user area, built from the area's own factories over
 * a user signed in to the backend stand-in: it injects the area's activities and fragments as the
 * app's injector does.
 */
class PayUserTestApp : Application(), HasAndroidInjector {

    lateinit var backend: BackendServer
    lateinit var user: Accounts.User
    lateinit var payApi: PayApiService
    lateinit var paySdk: PaySdk
    lateinit var userSdk: UserSdk
    lateinit var paymentServiceProvider: PaymentServiceProvider
    lateinit var fingerprintStorage: FingerprintStorage
    lateinit var keyValueStore: KeyValueStore
    lateinit var accountManager: CynenixAccountManager

    val pay: PayArea get() = backend.area()

    val ioScheduler: Scheduler = Schedulers.io()
    val mainScheduler: Scheduler = AndroidSchedulers.mainThread()

    private val viewModelFactory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            PaymentDataViewModel_Factory(Provider { paySdk }, Provider { ioScheduler }, Provider { mainScheduler }).get() as T
    }

    /** Starts the backend stand-in and signs [email] in, with a token the backend knows. */
    fun signIn(email: String = "ada@example.org"): PayUserTestApp {
        backend = BackendServer().start(0)
        user = backend.accounts.register(email)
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

        val environment = Environment("Local", backend.url, null)
        val noDialog = object : ForceUpdateDialog {
            override fun showDialog(activity: Activity) {}
        }
        val clock = object : Clock {
            override fun time() = System.currentTimeMillis()
        }
        accountManager = CynenixAccountManager(this)
        val authenticator = CynenixAccountAuthenticator(this, VERSION, environment, noDialog, accountManager, clock)
        val client = EnvironmentModule.client(VERSION, environment, "device-1", this)
        val app = Provider<Application> { this }
        val authenticatorProvider = Provider { authenticator }
        val clientProvider = Provider<OkHttpClient> { client }
        val environmentProvider = Provider { environment }

        payApi = PayModule_ProvidePayServiceFactory(app, authenticatorProvider, clientProvider, environmentProvider).get() as PayApiService
        val braintreeApi = BraintreeModule_Companion_ProvideBrainTreePayApiServiceFactory(app, authenticatorProvider, clientProvider, environmentProvider)
        val braintreeSdk = BraintreeModule_Companion_ProvideBraintreePaySDKFactory(braintreeApi)
        paymentServiceProvider = BraintreePaymentServiceProvider_Factory(Provider { ioScheduler }, Provider { mainScheduler },
            Provider { braintreeSdk.get() }, Provider { VERSION }).get() as PaymentServiceProvider
        val connectivity = object : ConnectivityManager {
            override fun observeInternetConnectivity() = Observable.just(true)
        }
        paySdk = PayModule_ProvidePaySDKFactory(Provider { connectivity }, Provider { payApi }, Provider { paymentServiceProvider }).get() as PaySdk
        fingerprintStorage = PayModule_ProvideFingerprintStorageFactory(app).get() as FingerprintStorage

        keyValueStore = RoomKeyValueStore(this, "key_value_user")
        val userApi = UserModule_GetApiServiceFactory(app, clientProvider, authenticatorProvider, environmentProvider).get() as UserApiService
        val userCache = UserModule_ProvideUserCacheFactory(Provider { keyValueStore }).get() as UserCache
        val favoritesCache = UserModule_ProvideFavoritesCacheFactory(app,
            Provider { UserModule_ProviderFavoriteMapperFactory.InstanceHolder.INSTANCE.get() as com.cynenix.user.favorites.mapper.FavoriteMapper },
            Provider { ioScheduler }).get() as FavoritesCache
        userSdk = UserModule_GetUserCoreFactory(app, Provider { userCache }, Provider { userApi }, Provider { favoritesCache }).get() as UserSdk
        return this
    }

    fun stop() {
        backend.stop()
    }

    /** One injector for all: it dispatches by class, as the app component's does. */
    private val injector: DispatchingAndroidInjector<Any> by lazy {
        val factory = Provider<AndroidInjector.Factory<*>> { AndroidInjector.Factory<Any> { AndroidInjector { inject(it) } } }
        DispatchingAndroidInjector_Factory.newInstance<Any>(INJECTED.associateWith { factory }, emptyMap())
    }

    override fun androidInjector(): AndroidInjector<Any> = injector

    private fun inject(target: Any) {
        if (target is DaggerAppCompatActivity) DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(target, injector)
        if (target is DaggerFragment) DaggerFragment_MembersInjector.injectAndroidInjector(target, injector)
        when (target) {
            is PaymentDataFragment -> target.viewModelFactory = viewModelFactory
            is PaymentDataListFragment -> {
                target.viewModelFactory = viewModelFactory
                target.paymentServiceProvider = paymentServiceProvider
            }
            is PaymentDataDetailFragment -> target.viewModelFactory = viewModelFactory
            is PaymentAddressFragment -> target.viewModelFactory = viewModelFactory
            is PaymentCreateProfileActivity -> target.viewModelFactory = viewModelFactory
            is PayPalLoadingActivity -> {
                target.paySdk = paySdk
                target.viewModelFactory = viewModelFactory
            }
            is RequestPinFragment -> target.presenter = RequestPinPresenter_Factory(Provider { fingerprintStorage },
                Provider { keyValueStore }, Provider { paySdk }, Provider { VERSION }, Provider { ioScheduler },
                Provider { mainScheduler }).get() as RequestPinPresenter
            is UserProfileFragment -> target.presenter = UserProfilePresenter_Factory(Provider { userSdk },
                Provider<com.cynenix.account.AccountManager> { accountManager }, Provider { ioScheduler }, Provider { mainScheduler }).get()
        }
    }

    companion object {
        /** The classes the app's injector injects in this area. */
        val INJECTED: List<Class<*>> = listOf(
            PaymentProfileListActivity::class.java, PaymentDataFragment::class.java, PaymentDataListFragment::class.java,
            PaymentDataDetailFragment::class.java, PaymentAddressActivity::class.java, PaymentAddressFragment::class.java,
            PaymentCreateProfileActivity::class.java, PayPalLoadingActivity::class.java, RequestPinFragment::class.java,
            UserProfileActivity::class.java, UserProfileFragment::class.java
        )

        val VERSION: Version = Version.Builder().projectPrefix("wl_").projectName("kvv").build("debug", "1.0", 1, 1)

        /** Lays a list out on a phone-sized screen, so that its rows exist as views. */
        fun layOut(view: android.view.View) {
            view.measure(
                android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY)
            )
            view.layout(0, 0, 1080, 1920)
        }

        /** Runs the main looper until [done] holds (background calls reach it through the looper). */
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
