package com.cynenix.kvv

import android.Manifest
import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.accounts.IAccountAuthenticator
import android.accounts.IAccountAuthenticatorResponse
import android.app.Activity
import android.app.ActivityThread
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.content.Context
import android.content.res.Resources
import android.net.ConnectivityManager
import android.provider.Settings
import com.cynenix.eventtracking.EventTracking
import com.cynenix.publictransport.injection.PublicTransportModule
import com.cynenix.stubs.PlayServices
import com.cynenix.stubs.backend.BackendServer
import com.cynenix.tracking.Houston
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FcmBroadcastProcessor
import com.squareup.picasso.Picasso
import com.vanniktech.rxpermission.RealRxPermission
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAccountManager
import org.robolectric.shadows.ShadowResources
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import org.threeten.bp.zone.ZoneRulesInitializer
import timber.log.Timber
import java.net.BindException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * The app starts once per process on a device, but once per test in this host's one class loader
 * (tests that start KvvApplication lazily): [begin] lets go of the time-zone rules that an earlier
 * start set up, so the app's start sets them up again, gives the app what a device gives it and
 * this host does not by default ([device]), and starts the backend stand-in; [end] clears what the
 * start left in this class loader's statics, as the process's end does on a device.
 */
object AppProcess {

    fun begin(backend: BackendServer) {
        // a process starts with no Firebase apps, whatever a test on another application left, and
        // with none of an earlier start's push token store (firebase-iid keeps it static, on that
        // start's preferences) or binding to its messaging service (which would hear of the token)
        FirebaseApp.clearInstancesForTest()
        FirebaseInstanceId.clearInstancesForTest()
        FcmBroadcastProcessor.reset()
        // nor an earlier start's permission asker (rxpermission keeps it static, with that start's
        // application and pending requests)
        RealRxPermission::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        ZoneRulesInitializer::class.java.getDeclaredField("INITIALIZED").apply { isAccessible = true }
            .let { (it.get(null) as AtomicBoolean).set(false) }
        ZoneRulesInitializer::class.java.getDeclaredField("INITIALIZER").apply { isAccessible = true }
            .let { (it.get(null) as AtomicReference<*>).set(null) }
        device(true)
        val end = System.currentTimeMillis() + 120_000
        while (true) {
            try {
                backend.start(BackendServer.DEFAULT_PORT)
                return
            } catch (e: BindException) {
                if (System.currentTimeMillis() > end) throw e
                Thread.sleep(250)
            }
        }
    }

    fun end(backend: BackendServer) {
        // the start's image loader (Picasso keeps it static) ends with the process: a load that is
        // still running would hand its image to this start's screens during the next start
        Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.let { singleton ->
            (singleton.get(null) as Picasso?)?.also { singleton.set(null, null) }?.shutdown()
        }
        backend.stop()
        device(false)
        FirebaseApp.clearInstancesForTest()
        PublicTransportModule::class.java.getDeclaredField("retrofit").apply { isAccessible = true }.set(null, null)
        EventTracking.INSTANCE = EventTracking(HashSet())
        Houston.INSTANCE = Houston(HashSet())
        Timber.uprootAll()
    }

    /**
     * A device's points that this host leaves otherwise: Retrofit calls back on the main thread
     * (it takes Android's platform only where java.vm.name is "Dalvik"); bindService of the app's
     * own services (MqttService) creates them and hands over their binder, where this host answers
     * onServiceConnected(null, null); the device's ANDROID_ID and screen brightness setting; an
     * activity that the manifest lacks is refused with ActivityNotFoundException; the Play services
     * app ([PlayServices]), the system's permission screen (where Activity.requestPermissions goes)
     * and a network (its sticky connectivity broadcast) are there before the app starts. The
     * device's Resources are [ShadowDeviceResources].
     */
    private fun device(on: Boolean) {
        val field = Class.forName("retrofit2.Platform").getDeclaredField("PLATFORM")
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe
        val platform = if (on) {
            Class.forName("retrofit2.Platform\$Android").getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        } else {
            Class.forName("retrofit2.Platform").getDeclaredConstructor(Boolean::class.javaPrimitiveType).apply { isAccessible = true }.newInstance(true)
        }
        unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), platform)
        if (!on) {
            System.clearProperty("robolectric.bindRealServices")
            return
        }
        System.setProperty("robolectric.bindRealServices", "true")
        val thread = RuntimeEnvironment.getActivityThread() as ActivityThread
        val device = thread.systemContext as Context
        Settings.Secure.putString(device.contentResolver, Settings.Secure.ANDROID_ID, "5f3a9c0e1b7d2468")
        Settings.System.putInt(device.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 102)
        ReflectionHelpers.callInstanceMethod<Unit>(
            Shadow.extract(thread.instrumentation), "checkActivities", ClassParameter.from(Boolean::class.javaPrimitiveType, true)
        )
        PlayServices.install()
        val controller = device.packageManager.permissionControllerPackageName
        val permissions = ComponentName(controller, "$controller.permission.ui.GrantPermissionsActivity")
        shadowOf(device.packageManager).apply {
            addActivityIfNotPresent(permissions)
            addIntentFilterForActivity(permissions, IntentFilter(PackageManager.ACTION_REQUEST_PERMISSIONS).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
        @Suppress("DEPRECATION")
        device.sendStickyBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
    }
}

/**
 * Resources as a device builds them: `Resources(assets, metrics, config)` (CustomResources) takes
 * the system class loader, which on a device holds the framework that the app runs on and here is
 * the JVM's, a second, uninstrumented copy of it (a framework drawable inflated from it, such as
 * the ProgressBar's AnimationScaleListDrawable, is no Drawable of the app's). Here such Resources
 * take the class loader of the framework that the app runs on.
 */
@Implements(Resources::class)
class ShadowDeviceResources : ShadowResources() {

    @field:RealObject
    private lateinit var resources: Resources

    @Implementation
    protected fun __constructor__(classLoader: ClassLoader?) {
        Shadow.invokeConstructor(
            Resources::class.java, resources,
            ClassParameter.from(ClassLoader::class.java, classLoader ?: Resources::class.java.classLoader)
        )
    }
}

/**
 * The device's account manager asks the app's authenticator (the service that the manifest
 * registers for it) whether an account may go before it removes it, as the system does; the
 * authenticator drops the account's data then. The app's services run on its main thread: a
 * removal from another thread (a remote logout) has the authenticator asked there, as soon as the
 * main thread runs, without holding the caller.
 */
@Implements(AccountManager::class)
class ShadowDeviceAccountManager : ShadowAccountManager() {

    @Implementation
    override fun removeAccount(
        account: Account, activity: Activity?, callback: AccountManagerCallback<Bundle>?, handler: Handler?
    ): AccountManagerFuture<Bundle> {
        val ask = Runnable { ask(account) }
        if (Looper.myLooper() == Looper.getMainLooper()) ask.run() else Handler(Looper.getMainLooper()).post(ask)
        return super.removeAccount(account, activity, callback, handler)
    }

    private fun ask(account: Account) {
        val application = RuntimeEnvironment.getApplication()
        val intent = Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(application.packageName)
        val info = application.packageManager.queryIntentServices(intent, 0).singleOrNull()?.serviceInfo ?: return
        @Suppress("UNCHECKED_CAST")
        val service = Robolectric.buildService(Class.forName(info.name) as Class<Service>, intent).create().get()
        // the system, the authenticator's caller, holds the permission that it asks for
        shadowOf(application).grantPermissions(Manifest.permission.ACCOUNT_MANAGER)
        IAccountAuthenticator.Stub.asInterface(service.onBind(intent)).getAccountRemovalAllowed(object : IAccountAuthenticatorResponse.Stub() {
            override fun onResult(value: Bundle) {}
            override fun onRequestContinued() {}
            override fun onError(errorCode: Int, errorMessage: String?) {}
        }, account)
        shadowOf(application).denyPermissions(Manifest.permission.ACCOUNT_MANAGER)
    }
}
