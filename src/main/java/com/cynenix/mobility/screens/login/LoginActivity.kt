/*
 * Drives a login screen with three routes into one backend login service: Google sign-in, Facebook
 * login and an emailed login link. Each button starts a provider flow. Its result arrives in the
 * Facebook callback or in onActivityResult, which trades the provider's token or address for a
 * backend login. That call runs on the IO scheduler and its answer is handled on the main
 * scheduler. Backend errors come back through onLoginError, which either opens the consent screen
 * to register a new user or shows a tagged dialog whose buttons are routed by onClick. A loading
 * dialog appears when a flow starts, and onFailedLogin hides it again.
 */
package com.cynenix.mobility.screens.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.DialogFragment

import com.dallavan.retroauth.AuthenticationCanceledException
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.GoogleAuthException
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.cynenix.R
import com.cynenix.dialogs.DialogSingleButtonCallback
import com.cynenix.dialogs.FullScreenDialogFragment
import com.cynenix.dialogs.internal.ButtonAction
import com.cynenix.eventtracking.EventTracking
import com.cynenix.mobility.screens.login.consent.RegistrationConsentActivity
import com.cynenix.network.Consent
import com.cynenix.network.EmailRequest
import com.cynenix.network.CynenixAuthenticationActivity
import com.cynenix.network.Version
import com.cynenix.network.model.EmailLoginType
import com.cynenix.network.model.FacebookLoginType
import com.cynenix.network.model.GoogleLoginType
import com.cynenix.network.model.LoginErrorType
import com.cynenix.network.model.LoginType
import com.cynenix.theme.ThemeButton
import com.cynenix.theme.ThemeDialogClickListener
import com.cynenix.theme.emailclient.EmailClientChooserDialog
import com.cynenix.theme.widget.ThemeToolbar
import com.cynenix.tracking.Houston
import com.cynenix.ui.loading.LoadingDialog
import com.cynenix.user.UserSdk
import com.cynenix.user.WaitingListSubscription

import dagger.android.AndroidInjection

import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable

import java.util.Locale

import javax.inject.Inject
import javax.inject.Named

import org.json.JSONException

import timber.log.Timber

/**
 * Implements the Google connection-failure listener and two dialog callback interfaces, so the
 * auto-managed Google client and the full-screen dialogs shown here report back to this activity.
 */
class LoginActivity : CynenixAuthenticationActivity(),
    GoogleApiClient.OnConnectionFailedListener,
    DialogSingleButtonCallback,
    ThemeDialogClickListener {
    /**
     * Holds only the most recently shown loading dialog; showProgress(false) dismisses that one
     * and leaves the reference in place.
     */
    private var loadingDialog: LoadingDialog? = null

    @Inject
    lateinit var userSdk: UserSdk
    @Inject
    lateinit var version: Version

    /**
     * Used by observeOn in each backend subscription here, so response and error handlers run on
     * the main thread and may touch views and show toasts.
     */
    @Named("Main")
    @Inject
    lateinit var mainScheduler: Scheduler

    /**
     * Used by subscribeOn so the backend and storage calls start off the main thread.
     */
    @Named("IO")
    @Inject
    lateinit var ioScheduler: Scheduler

    /**
     * Kept apart from the shared disposable container so onStop can cancel the waiting-list
     * subscription on its own.
     */
    private var mailDisposable: Disposable? = null
    private lateinit var googleApiClient: GoogleApiClient
    private lateinit var facebookCallbackManager: CallbackManager
    private lateinit var buttonGoogleLogin: ViewGroup
    private lateinit var buttonEmailLogin: ThemeButton
    private lateinit var buttonFbLogin: ViewGroup
    /**
     * Last address returned by the email screen, handed back to it as the prefill; null until that
     * screen has returned one.
     */
    private var email: String? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes first, as dagger.android expects for activities, so the lateinit fields
        // are set before the rest of onCreate reads them.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        buttonGoogleLogin = findViewById(R.id.google_login)
        buttonEmailLogin = findViewById(R.id.sign_with_email)
        buttonFbLogin = findViewById(R.id.facebook_login)

        val toolbar: ThemeToolbar = findViewById(R.id.toolbar)
        toolbar.setupToolbar(this, true)
        // Navigating up just closes the screen, without the tracking event that onBackPressed
        // sends.
        toolbar.setNavigationOnClickListener { finish() }
        toolbar.title = ""

        // Configure sign-in to request the user's ID, email address, and basic profile. ID and
        // basic profile are included in DEFAULT_SIGN_IN.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build()

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.

        googleApiClient = GoogleApiClient.Builder(this)
            .enableAutoManage(this, this)
            .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
            .build()

        // Paired with the reset in onDestroy; fullyInitialize runs before the callback manager and
        // LoginManager below are created.
        FacebookSdk.setAutoInitEnabled(true)
        FacebookSdk.fullyInitialize()
        // This same manager is consulted first in onActivityResult, which is how a Facebook login
        // result reaches the callback registered below.
        facebookCallbackManager = CallbackManager.Factory.create()
        val facebookLoginManager = LoginManager.getInstance()
        facebookLoginManager.registerCallback(
            facebookCallbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult) {
                    // A successful Facebook login only yields a token; the Graph "me" request
                    // fetches the profile that supplies the email and picture for the backend
                    // call.
                    val graphRequest =
                        GraphRequest.newMeRequest(loginResult.accessToken) { jsonObject, _ ->
                            var imageUrl: String? = null
                            // A missing picture is tolerated: imageUrl stays null and login
                            // continues without a photo.
                            try {
                                val data = jsonObject.getJSONObject("picture").getJSONObject("data")
                                imageUrl = data.getString("url")
                            } catch (e: JSONException) {
                                // no image url - we just skip
                            } catch (e: NullPointerException) {
                                onFailedLogin(LOGIN_WITH_FACEBOOK,
                                    FacebookException("Unexpected response with null JSONObject.", e))
                            }

                            // Shadows the field of the same name, so the Facebook address is not
                            // kept as the email screen's prefill.
                            var email: String? = null
                            try {
                                email = jsonObject.getString("email")
                            } catch (e: JSONException) {
                                onFailedLogin(LOGIN_WITH_FACEBOOK, FacebookException(e))
                            }

                            // Without an email the backend call is never made, so a Facebook
                            // profile must carry an address to log in.
                            if (email != null) {
                                // Copied into vals so the subscribe lambdas capture fixed values.
                                val emailAddress = email
                                val photoUrl = imageUrl
                                val appId = getString(R.string.facebook_app_id)
                                val token = loginResult.accessToken.token
                                // The first argument names the kind of credential sent; email,
                                // photo, app id and token are also handed to the response handler,
                                // matching the fields of the FacebookLoginType read back in the
                                // consent branch of onActivityResult.
                                disposable.add(loginService.facebookLogin(
                                    "facebook_access_token",
                                    token,
                                    appId,
                                    getDeviceID(this@LoginActivity),
                                    Locale.getDefault().toString())
                                    .subscribeOn(ioScheduler)
                                    .observeOn(mainScheduler)
                                    .subscribe(
                                        { response ->
                                            onLoginWithFacebookResponse(emailAddress, photoUrl, appId, token,
                                                response)
                                        },
                                        { throwable -> onLoginWithFacebookError(throwable) }
                                    ))
                                // Clears the Facebook session right after queueing the backend
                                // request; the token was already copied into a local string, so
                                // the request still sends it.
                                LoginManager.getInstance().logOut()
                            } else {
                                onFailedLogin(
                                    LOGIN_WITH_FACEBOOK,
                                    FacebookException("Your account has not been verified!"))
                            }
                        }
                    graphRequest.executeAsync()
                }

                override fun onCancel() {}

                override fun onError(exception: FacebookException) {
                    onFailedLogin(LOGIN_WITH_FACEBOOK, exception)
                }
            })

        // The progress shown here is hidden again by onFailedLogin or by the cancel branch of the
        // RC_SIGN_IN result.
        buttonGoogleLogin.setOnClickListener {
            showProgress(true)
            val signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient)
            startActivityForResult(signInIntent, RC_SIGN_IN)
        }

        // No progress is shown yet; it appears only after the email screen returns RESULT_OK with
        // an address.
        buttonEmailLogin.setOnClickListener {
            val intent = Intent(this@LoginActivity, EnterEmailActivity::class.java)
            intent.putExtra("key-email", email)
            startActivityForResult(intent, RC_EMAIL)
        }
        buttonFbLogin.setOnClickListener {
            showProgress(true)
            facebookLoginManager.logInWithReadPermissions(
                this@LoginActivity,
                listOf("public_profile", "email")
            )
        }

        // keep the progress shown when started with an email token and a stored email address
        intent?.let { intent ->
            intent.getStringExtra("email_token")?.also {
                // The token extra, the account type extra and a stored address must all be present
                // before the progress is kept up; any missing piece leaves the screen idle.
                if (intent.getStringExtra("accountType") == null) {
                    return@also
                }

                // blockingGet waits on the current thread for the store; an absent entry is mapped
                // by defaultIfEmpty, so absence and an empty stored address both end the block.
                val emailFromLocalStorage = keyValueStore.getString("email")
                    .defaultIfEmpty("")
                    .blockingGet()

                if (emailFromLocalStorage == "") {
                    return@also
                }
                showProgress(true)
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Leaving by back is recorded as skipping registration.
        EventTracking.createEvent("Registration skipped").track()
    }

    /**
     * Called once the emailed login link has been sent; the dialog's tag routes its button to
     * onClick, which opens a mail client.
     */
    override fun onLoginEmailSent() {
        showProgress(false)
        FullScreenDialogFragment.create(this)
            .title(getString(R.string.user_loginemail_open_title))
            .icon(R.drawable.mobility_ic_mail_illu)
            .content(R.string.user_login_show_label_login_email_sent)
            .positiveText(R.string.user_login_show_button_open_email)
            .tag("loginEmailDialogTag")
            .show()
    }

    override fun onPrimaryClick(dialogTag: String?, extras: Bundle?) {
        // Reacts only to this tag; the dialogs created in this activity are handled in onClick.
        if ("registrationEmailDialogTag" == dialogTag) {
            showProgress(false)
            openMailClient()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Facebook's manager gets the result first, and returning here keeps a Facebook result out
        // of the request code switch below; the cast relies on the factory returning
        // CallbackManagerImpl.
        if ((facebookCallbackManager as CallbackManagerImpl).onActivityResult(
                requestCode, resultCode, data)) {
            // this was handled by facebook
            return
        }

        when (requestCode) {
            RC_SIGN_IN -> {
                // Logs in only when sign-in succeeded and the account carries both an email and an
                // ID token; every other case falls through to the result code check below.
                val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data)
                if (result.isSuccess) {
                    val acct = result.signInAccount
                    if (acct != null) {

                        val email = acct.email
                        val idToken = acct.idToken
                        val imageUrl = acct.photoUrl?.toString()

                        if (email != null && idToken != null) {
                            disposable.add(loginService.googleLogin("google_id_token", idToken,
                                getDeviceID(this@LoginActivity),
                                Locale.getDefault().toString())
                                .subscribeOn(ioScheduler)
                                .observeOn(mainScheduler)
                                .subscribe(
                                    { response ->
                                        onLoginWithGoogleResponse(email, imageUrl, idToken, response)
                                    },
                                    { throwable -> onLoginWithGoogleError(throwable) }
                                ))
                            // Signs out of the Google client once the token is captured; the
                            // request above already holds idToken, and the return skips the
                            // failure check.
                            Auth.GoogleSignInApi.signOut(googleApiClient)
                            return
                        }
                    }
                }
                // Example: the user backs out of the account picker, so the result is not a
                // success and resultCode is RESULT_CANCELED, and only the progress is hidden; any
                // other failed outcome shows the Google failure toast.
                if (resultCode != Activity.RESULT_CANCELED) {
                    onFailedLogin(LOGIN_WITH_GOOGLE, GoogleAuthException())
                } else {
                    // login with google was cancelled - we just ignore the cancel event
                    showProgress(false)
                }
            }
            // The email screen returns its address under the same key it was given in the button
            // handler.
            RC_EMAIL -> {
                var email: String? = null
                if (data != null) {
                    email = data.getStringExtra("key-email")
                }
                if (email != null) {
                    // remember the entered address so it is prefilled next time
                    this.email = email
                    // Storing the address first and chaining emailLogin with andThen means the
                    // login request starts only after the put completes; that stored entry is what
                    // onCreate reads back when started with an email token.
                    if (resultCode == Activity.RESULT_OK) {
                        showProgress(true)
                        disposable.add(keyValueStore.put("email", email)
                            .andThen(loginService.emailLogin(EmailRequest.newBuilder()
                                .email(email)
                                .deviceId(getDeviceID(this@LoginActivity))
                                .build()))
                            .subscribeOn(ioScheduler)
                            .observeOn(mainScheduler)
                            .subscribe(
                                { response ->
                                    onLoginWithEmailResponse(email = email, response = response)
                                },
                                { throwable -> onLoginWithEmailError(throwable) }
                            ))
                    }
                }
            }
            RC_TERMS_AND_CONDITIONS_FAILED -> {
                // Read before the result code check so the cancel branch can still tell which
                // provider was used.
                val loginType = data?.getSerializableExtra("loginType") as LoginType?
                if (resultCode == Activity.RESULT_OK) {
                    EventTracking.createEvent("Verified").track()
                    Houston.setCustomDimension(1, "Verified")
                    Houston.setProfileAttribute("Verified", "True")
                    // May be null; it is passed on unchanged to the register method.
                    val consents = data?.getSerializableExtra("consentList") as List<Consent?>?
                    if (loginType == null) {
                        // A successful consent result without its login type cannot be routed, so
                        // it throws instead of registering.
                        throw IllegalStateException("login type is missing")
                    }
                    // The constants compared here must match the type values carried by the
                    // LoginType objects; each branch casts to the subclass for that provider.
                    when (loginType.type) {
                        LOGIN_WITH_GOOGLE -> {
                            loginType as GoogleLoginType
                            registerWithGoogle(
                                loginType.email,
                                loginType.googleIdToken,
                                loginType.userImageUrl,
                                consents)
                        }
                        LOGIN_WITH_EMAIL ->
                            registerWithEmail(
                                (loginType as EmailLoginType).email,
                                consents)
                        LOGIN_WITH_FACEBOOK -> {
                            loginType as FacebookLoginType
                            registerWithFacebook(
                                loginType.email,
                                loginType.appId,
                                loginType.token,
                                loginType.imageUrl,
                                consents)
                        }
                        else -> {
                            // should never happen
                            throw IllegalStateException("unknown login type")
                        }
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // Example: declining consent after a Google attempt gives type
                    // LOGIN_WITH_GOOGLE, so onFailedLogin hides the progress and shows the Google
                    // failure toast; with no login type nothing happens.
                    loginType?.let {
                        onFailedLogin(loginType.type, AuthenticationCanceledException(
                            "term and conditions not accepted"))
                    }
                }
            }
        }
    }

    /**
     * The new intent is only logged and never read, so extras on it such as an email token are
     * ignored.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        Timber.e("LoginActivity was started again!")
        Timber.e("This is unintended behaviour which means we retry @Authenticated " +
            "requests without internet somewhere.")
    }

    /**
     * Each show call creates and stores a new dialog; hiding dismisses only the stored one.
     */
    fun showProgress(show: Boolean) {
        if (show) {
            loadingDialog = LoadingDialog.show(this@LoginActivity)
        } else {
            loadingDialog?.dismiss()
        }
    }

    /**
     * Hides progress first so the loading dialog is not left behind the mail client chooser.
     */
    private fun openMailClient() {
        showProgress(false)
        EmailClientChooserDialog.show(
            this@LoginActivity,
            getString(R.string.user_login_choose_mailclient_title))
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Undoes the auto-init switch made in onCreate.
        FacebookSdk.setAutoInitEnabled(false)
    }

    override fun onSecondaryClick(dialogTag: String?) {}

    override fun onTernaryClick(dialogTag: String?) {}

    /**
     * Routes button presses from the full-screen dialogs by the tag each was created with in this
     * activity; an unrecognised tag throws.
     */
    override fun onClick(
        dialog: DialogFragment,
        which: ButtonAction,
        extras: Bundle?
    ) {
        val tag = dialog.tag
        when (tag) {
            "userEmailNotVerifiedTag" ->
                if (ButtonAction.POSITIVE.equals(which)) {
                    openMailClient()
                }
            "registrationClosedTag" -> if (ButtonAction.POSITIVE.equals(which)) {
                // onLoginError put the address into this dialog's arguments when it built the
                // registration-closed dialog.
                val email = dialog.arguments?.getString("email")
                // Kept in mailDisposable rather than the shared container so onStop can cancel it;
                // success closes the screen, failure only logs.
                mailDisposable = userSdk.subscribeToMailingList(
                    WaitingListSubscription(
                        email = email,
                        locale = Locale.getDefault().toString()
                    ))
                    .subscribeOn(ioScheduler)
                    .observeOn(mainScheduler)
                    .subscribe(
                        {
                            showProgress(false)
                            finish()
                        },
                        { e ->
                            showProgress(false)
                            Timber.e(e)
                        }
                    )
            } else {
                // Any button other than positive on the registration-closed dialog closes the
                // screen without subscribing.
                finish()
            }
            "loginEmailDialogTag" -> {
                showProgress(false)
                openMailClient()
            }
            else -> throw IllegalStateException("unknown dialog tag")
        }
    }

    override fun onDialogCancel(tag: String?) {}

    override fun onStop() {
        super.onStop()

        // Disposing here drops the waiting-list callbacks, so a screen stopped before the answer
        // does not call finish from them.
        if (mailDisposable != null && !mailDisposable!!.isDisposed) {
            mailDisposable?.dispose()
        }
    }

    /**
     * Hides progress and shows a long toast picked by login type; a type matching none of the
     * three constants is only logged.
     */
    override fun onFailedLogin(
        loginType: Int,
        throwable: Throwable
    ) {
        showProgress(false)
        Timber.e(throwable)

        if (loginType == LOGIN_WITH_EMAIL) {
            Toast.makeText(this, getString(R.string.magiclink_login_failure_message),
                Toast.LENGTH_LONG)
                .show()
        } else if (loginType == LOGIN_WITH_GOOGLE) {
            Toast.makeText(this, getString(R.string.google_login_failure_message), Toast.LENGTH_LONG)
                .show()
        } else if (loginType == LOGIN_WITH_FACEBOOK) {
            Toast.makeText(this, getString(R.string.facebook_login_failure_message), Toast.LENGTH_LONG)
                .show()
        }
    }

    /**
     * Turns backend login errors into UI. An unknown user is sent to the consent screen, whose
     * result returns as RC_TERMS_AND_CONDITIONS_FAILED. The other two handled cases show dialogs
     * that onClick routes by tag, and any other error type passes without action. Returns false in
     * every case.
     */
    override fun onLoginError(errorType: LoginErrorType, loginType: LoginType): Boolean {
        when (errorType) {
            LoginErrorType.USER_NOT_FOUND -> {
                val intent = Intent(this@LoginActivity, RegistrationConsentActivity::class.java)
                intent.putExtra("loginType", loginType)
                startActivityForResult(intent, RC_TERMS_AND_CONDITIONS_FAILED)
            }
            LoginErrorType.USER_EMAIL_NOT_VERIFIED ->
                FullScreenDialogFragment.create(this)
                    .icon(R.mipmap.ic_launcher)
                    .negativeText(R.string.mobe_cancel)
                    .positiveText(R.string.user_login_show_button_open_email)
                    .title(R.string.user_login_show_label_error_email_not_verified)
                    .tag("userEmailNotVerifiedTag")
                    .content(R.string.user_registration_email_not_verified_description)
                    .show()
            LoginErrorType.REGISTRATION_CLOSED -> {
                val fullScreenDialogFragment = FullScreenDialogFragment.create(this)
                    .icon(R.mipmap.ic_launcher)
                    .negativeText(R.string.user_registration_closed_modal_cancel_button)
                    .positiveText(R.string.user_registration_closed_modal_done_button)
                    .title(R.string.user_registration_closed_modal_title)
                    .tag("registrationClosedTag")
                    .content(String.format(getString(
                        R.string.user_registration_closed_modal_description), loginType.email))
                    .show()
                // Puts the address into the dialog's arguments under the key onClick reads when
                // the user asks to join the waiting list.
                fullScreenDialogFragment.arguments?.putSerializable("email", loginType.email)
            }
        }
        return false
    }

    /**
     * Called by the auto-managed Google client; failures are only logged and the buttons stay
     * active.
     */
    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        Timber.e("Connection failed: %s", connectionResult.errorMessage)
    }

    /**
     * The request codes only need to differ from one another, since the Facebook manager sees each
     * result before the switch in onActivityResult.
     */
    companion object {
        private const val RC_SIGN_IN = 123
        private const val RC_EMAIL = 4669
        private const val RC_TERMS_AND_CONDITIONS_FAILED = 1337

        // login types, also used as the login type of a failed login
        private const val LOGIN_WITH_GOOGLE = 0
        private const val LOGIN_WITH_EMAIL = 1
        private const val LOGIN_WITH_FACEBOOK = 2
    }

}
