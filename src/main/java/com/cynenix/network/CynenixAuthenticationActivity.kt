package com.cynenix.network

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.dallavan.retroauth.AuthenticationActivity
import com.cynenix.eventtracking.EventTracking
import com.cynenix.keyvaluestore.KeyValueStore
import com.cynenix.network.environment.Environment
import com.cynenix.network.errors.APIError
import com.cynenix.network.errors.CynenixHttpException
import com.cynenix.network.injection.EnvironmentModule
import com.cynenix.network.model.CynenixCredentials
import com.cynenix.network.model.EmailLoginType
import com.cynenix.network.model.FacebookLoginType
import com.cynenix.network.model.GoogleLoginType
import com.cynenix.network.model.LoginErrorType
import com.cynenix.network.model.LoginType
import com.cynenix.network.model.UserInfo
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.Locale
import java.util.TimeZone
import java.util.UUID

import javax.inject.Inject

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

import timber.log.Timber

/**
 * Base of the login screen: logs in and registers through the app's login service, and on success
 * keeps the account, its tokens and the user's data in the account manager and makes it the
 * active one. Started with an e-mail login token (see [checkForEmailToken]) it trades the token
 * for the account's tokens right away.
 */
abstract class CynenixAuthenticationActivity : AuthenticationActivity() {

    @Inject
    lateinit var keyValueStore: KeyValueStore

    @Inject
    lateinit var environment: Environment

    @Inject
    lateinit var forceUpdateDialog: ForceUpdateDialog

    @Inject
    lateinit var clientVersion: Version

    val disposable = CompositeDisposable()

    val loginService: CynenixLoginService by lazy {
        createLoginService(clientVersion, environment, application, forceUpdateDialog)
    }

    private val errorAdapter by lazy {
        Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(APIError::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val emailToken = intent?.getStringExtra(EXTRA_EMAIL_TOKEN)
        if (savedInstanceState == null && emailToken != null) {
            // The token is good only together with the address it was mailed to, which the login
            // screen stored when it asked for the mail.
            disposable.add(keyValueStore.getString(KEY_EMAIL)
                .filter { it.isNotEmpty() }
                .flatMapSingleElement { email ->
                    loginService.aquireAccessToken(GRANT_EMAIL_TOKEN, email, emailToken, getDeviceID(this))
                        .map { email to it }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { (email, credentials) -> onLoginSuccess(email, null, credentials, LOGIN_WITH_EMAIL) },
                    { throwable -> onFailedLogin(LOGIN_WITH_EMAIL, throwable) }
                ))
        }
    }

    override fun onDestroy() {
        disposable.clear()
        super.onDestroy()
    }

    /**
     * A successful answer means the login mail is on its way.
     */
    fun onLoginWithEmailResponse(email: String, response: Response<APIError>) {
        if (response.isSuccessful) {
            onLoginEmailSent()
        } else {
            onLoginResponseError(response, EmailLoginType(email))
        }
    }

    fun onLoginWithEmailError(throwable: Throwable) = onFailedLogin(LOGIN_WITH_EMAIL, throwable)

    fun onLoginWithGoogleResponse(email: String, imageUrl: String?, idToken: String, response: Response<CynenixCredentials>) {
        val credentials = response.body()
        if (response.isSuccessful && credentials != null) {
            onLoginSuccess(email, imageUrl, credentials, LOGIN_WITH_GOOGLE)
        } else {
            onLoginResponseError(response, GoogleLoginType(email, idToken, imageUrl))
        }
    }

    fun onLoginWithGoogleError(throwable: Throwable) = onFailedLogin(LOGIN_WITH_GOOGLE, throwable)

    fun onLoginWithFacebookResponse(
        email: String,
        imageUrl: String?,
        appId: String,
        token: String,
        response: Response<CynenixCredentials>
    ) {
        val credentials = response.body()
        if (response.isSuccessful && credentials != null) {
            onLoginSuccess(email, imageUrl, credentials, LOGIN_WITH_FACEBOOK)
        } else {
            onLoginResponseError(response, FacebookLoginType(email, appId, token, imageUrl))
        }
    }

    fun onLoginWithFacebookError(throwable: Throwable) = onFailedLogin(LOGIN_WITH_FACEBOOK, throwable)

    /**
     * The backend answers a registration by e-mail with a login mail.
     */
    fun registerWithEmail(email: String, consents: List<Consent?>?) {
        val request = registrationRequest(consents) { it.email = email }
        disposable.add(loginService.emailRegistration(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    if (response.isSuccessful) {
                        trackRegistered(LOGIN_WITH_EMAIL)
                        onLoginEmailSent()
                    } else {
                        onLoginResponseError(response, EmailLoginType(email))
                    }
                },
                { throwable -> onLoginWithEmailError(throwable) }
            ))
    }

    fun registerWithGoogle(email: String, googleIdToken: String, userImageUrl: String?, consents: List<Consent?>?) {
        val request = registrationRequest(consents) {
            it.email = email
            it.googleIdToken = googleIdToken
        }
        register(loginService.googleRegistration(request), LOGIN_WITH_GOOGLE,
            { response -> onLoginWithGoogleResponse(email, userImageUrl, googleIdToken, response) },
            { throwable -> onLoginWithGoogleError(throwable) })
    }

    fun registerWithFacebook(email: String, appId: String, token: String, imageUrl: String?, consents: List<Consent?>?) {
        val request = registrationRequest(consents) {
            it.email = email
            it.facebookIdToken = token
            it.appId = appId
        }
        register(loginService.facebookRegistration(request), LOGIN_WITH_FACEBOOK,
            { response -> onLoginWithFacebookResponse(email, imageUrl, appId, token, response) },
            { throwable -> onLoginWithFacebookError(throwable) })
    }

    /**
     * A login that ended without an account; loginType is one of the LOGIN_WITH_* values.
     */
    open fun onFailedLogin(loginType: Int, throwable: Throwable) {
        Timber.e(throwable, "Login failed")
    }

    /**
     * The backend refused the login for a known reason. Returns true when the login is to end as
     * failed (then [onFailedLogin] follows), false when the screen goes on by itself.
     */
    open fun onLoginError(errorType: LoginErrorType, loginType: LoginType): Boolean = true

    /**
     * The login mail has been sent.
     */
    open fun onLoginEmailSent() {}

    private fun register(
        registration: Single<Response<CynenixCredentials>>,
        loginType: Int,
        onResponse: (Response<CynenixCredentials>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        disposable.add(registration
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    if (response.isSuccessful) {
                        trackRegistered(loginType)
                    }
                    onResponse(response)
                },
                onError
            ))
    }

    private fun registrationRequest(
        consents: List<Consent?>?,
        identity: (RegistrationRequest.Builder) -> Unit
    ): RegistrationRequest {
        val builder = RegistrationRequest.newBuilder()
        builder.deviceId = getDeviceID(this)
        builder.locale = Locale.getDefault().toString()
        builder.timeZone = TimeZone.getDefault().id
        builder.consents = consents?.filterNotNull() ?: emptyList()
        identity(builder)
        return builder.build()
    }

    private fun onLoginResponseError(response: Response<*>, loginType: LoginType) {
        val body = response.errorBody()?.string()
        val apiError = try {
            body?.let { errorAdapter.fromJson(it) }
        } catch (e: Exception) {
            Timber.i(e, "Error while parsing APIError object")
            null
        }
        val errorType = LoginErrorType.findErrorType(apiError?.code)
        if (errorType == null || onLoginError(errorType, loginType)) {
            onFailedLogin(loginType.type, CynenixHttpException(response.code(), body))
        }
    }

    /**
     * Keeps the account with its tokens and the user's data, then finishes with it as the active
     * account. The user's data is fetched with the new token; without it the account keeps only
     * the address.
     */
    private fun onLoginSuccess(email: String, imageUrl: String?, credentials: CynenixCredentials, loginType: Int) {
        val account = createOrGetAccount(getString(R.string.com_cynenix_auth_ACCOUNT_TYPE), email)
        storeCredentials(account, CynenixAccountAuthenticator.createTokenType(this), credentials.toAndroidCredentials())
        storeUserData(account, "email", email)
        imageUrl?.let { storeUserData(account, "profile_image_url", it) }

        disposable.add(loginService.getUser("Bearer " + credentials.token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { userInfo ->
                    storeUserInfo(account, userInfo)
                    finishLogin(account, loginType)
                },
                { throwable ->
                    Timber.w(throwable, "Could not load the user after the login")
                    finishLogin(account, loginType)
                }
            ))
    }

    /**
     * Under the keys that CynenixAccountManager reads; values the user has not set are left as
     * they are.
     */
    private fun storeUserInfo(account: Account, userInfo: UserInfo) {
        mapOf(
            "user_id" to userInfo.userId,
            "user_name" to userInfo.username,
            "first-name" to userInfo.firstname,
            "last-name" to userInfo.lastname,
            "birthdate" to userInfo.birthDate,
            "profile_image_url" to userInfo.imageUrl,
            "phone" to userInfo.phoneNumber,
            "email" to userInfo.email,
            "gender" to userInfo.gender,
            "street" to userInfo.address?.streetAddress,
            "postalcode" to userInfo.address?.postalCode,
            "city" to userInfo.address?.city,
            "country_code" to userInfo.address?.countryCode,
            "state" to userInfo.address?.state
        ).forEach { (key, value) -> value?.let { storeUserData(account, key, it) } }
    }

    private fun finishLogin(account: Account, loginType: Int) {
        EventTracking.createEvent("Logged in").with("Method", METHODS[loginType]).track()
        finalizeAuthentication(account)
    }

    private fun trackRegistered(loginType: Int) {
        EventTracking.createEvent("Registered").with("Method", METHODS[loginType]).track()
    }

    companion object {
        // login types, the LoginType.getType values
        const val LOGIN_WITH_GOOGLE = 0
        const val LOGIN_WITH_EMAIL = 1
        const val LOGIN_WITH_FACEBOOK = 2

        private val METHODS = listOf("Google", "Email", "Facebook")

        /**
         * Extra of the login intent, and query parameter of the link in the login mail.
         */
        const val EXTRA_EMAIL_TOKEN = "email_token"

        private const val GRANT_EMAIL_TOKEN = "email_token"

        /**
         * The address the login mail was asked for, stored by the login screen.
         */
        private const val KEY_EMAIL = "email"

        /**
         * The last login token handed to the login screen.
         */
        private const val KEY_EMAIL_TOKEN = "email_token"

        private const val DEVICE_PREFERENCES = "com.cynenix.network.device"
        private const val KEY_DEVICE_ID = "device_id"

        @JvmStatic
        fun createLoginService(
            version: Version,
            environment: Environment,
            application: Application,
            forceUpdateDialog: ForceUpdateDialog
        ): CynenixLoginService = Retrofit.Builder()
            .baseUrl(environment.endpoint)
            .client(EnvironmentModule.client(version, environment, getDeviceID(application), application))
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(CynenixLoginService::class.java)

        /**
         * An id made for this installation on first use, the same from then on.
         */
        @JvmStatic
        @Synchronized
        fun getDeviceID(context: Context): String {
            val preferences = context.applicationContext.getSharedPreferences(DEVICE_PREFERENCES, Context.MODE_PRIVATE)
            return preferences.getString(KEY_DEVICE_ID, null)
                ?: UUID.randomUUID().toString().also { preferences.edit().putString(KEY_DEVICE_ID, it).apply() }
        }

        /**
         * Opens the login screen with the login token when the intent is the link of a login mail.
         * A link is handled once, not again when the activity is made anew with the same intent.
         */
        @JvmStatic
        fun checkForEmailToken(activity: Activity, intent: Intent?, keyValueStore: KeyValueStore, loginActivity: Class<*>) {
            val token = intent?.data?.takeIf { it.isHierarchical }?.getQueryParameter(EXTRA_EMAIL_TOKEN) ?: return
            if (keyValueStore.getString(KEY_EMAIL_TOKEN).blockingGet() == token) {
                return
            }
            keyValueStore.put(KEY_EMAIL_TOKEN, token).blockingAwait()
            activity.startActivity(Intent(activity, loginActivity)
                .putExtra(EXTRA_EMAIL_TOKEN, token)
                .putExtra(AccountManager.KEY_ACCOUNT_TYPE, activity.getString(R.string.com_cynenix_auth_ACCOUNT_TYPE)))
        }
    }
}
