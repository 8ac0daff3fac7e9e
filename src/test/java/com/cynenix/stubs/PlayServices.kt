package com.cynenix.stubs

import android.app.Activity
import android.app.ActivityThread
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.IBinder
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.cloudmessaging.zze
import com.google.android.gms.common.api.internal.GoogleApiManager
import com.google.android.gms.common.internal.GetServiceRequest
import com.google.android.gms.common.internal.GmsClientSupervisor
import com.google.android.gms.common.internal.IGmsCallbacks
import com.google.android.gms.common.internal.IGmsServiceBroker
import com.google.android.gms.iid.InstanceIdService
import com.google.android.gms.location.internal.GoogleLocationManagerService
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * The Play services app on this host's device, installed before the app starts: Play services and
 * Play Store installed as the client checks them, its instance-id service, which the app's start
 * asks for the push token ([instanceId]), and its location service, bound through the stand-in and
 * serving the app's application once it runs, and its Google sign-in screen ([SignIn]). Its other
 * services are not there: the advertising id service does not bind.
 */
object PlayServices {

    /** The instance-id service of the device that [install] set up last. */
    lateinit var instanceId: InstanceIdService

    fun install() {
        // the client's bindings and connections to an earlier test's device go (the instance-id
        // client's messenger too, which would ask an earlier device's service), as with the process
        // on a device
        for (type in listOf(GmsClientSupervisor::class.java, GoogleApiManager::class.java, zze::class.java)) {
            type.declaredFields.single { it.type == type }.apply { isAccessible = true }.set(null, null)
        }
        val thread = RuntimeEnvironment.getActivityThread() as ActivityThread
        val device = thread.systemContext as Context
        shadowOf(device.packageManager).apply {
            installPackage(GoogleLocationManagerService.packageInfo(GoogleLocationManagerService.PACKAGE))
            installPackage(GoogleLocationManagerService.packageInfo(GoogleLocationManagerService.PLAY_STORE_PACKAGE))
            val signIn = ComponentName(GoogleLocationManagerService.PACKAGE, SignIn::class.java.name)
            addActivityIfNotPresent(signIn)
            addIntentFilterForActivity(signIn, IntentFilter("com.google.android.gms.auth.GOOGLE_SIGN_IN").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
        instanceId = InstanceIdService(device)
        val location = object : IGmsServiceBroker.Stub() {
            private val service by lazy { GoogleLocationManagerService(RuntimeEnvironment.getApplication()) }
            override fun getService(callbacks: IGmsCallbacks, request: GetServiceRequest?) =
                (service.broker as IGmsServiceBroker).getService(callbacks, request)
        }
        val instrumentation = Shadow.extract<Any>(thread.instrumentation)
        for ((intent, component, binder) in listOf(
            Triple(InstanceIdService.bindIntent, InstanceIdService.componentName, instanceId.binder),
            Triple(GoogleLocationManagerService.bindIntent, GoogleLocationManagerService.componentName, location)
        )) {
            ReflectionHelpers.callInstanceMethod<Unit>(instrumentation, "setComponentNameAndServiceForBindServiceForIntent",
                ClassParameter.from(Intent::class.java, intent),
                ClassParameter.from(ComponentName::class.java, component),
                ClassParameter.from(IBinder::class.java, binder))
        }
        ReflectionHelpers.callInstanceMethod<Unit>(instrumentation, "declareActionUnbindable",
            ClassParameter.from(String::class.java, "com.google.android.gms.ads.identifier.service.START"))
    }

    /**
     * The Google sign-in screen that the client's SignInHubActivity opens in Play services: this
     * device has no Google account to sign in with, so it answers cancelled, which the hub hands
     * the app as its sign-in status.
     */
    class SignIn : Activity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setResult(RESULT_CANCELED, Intent().putExtra("errorCode", GoogleSignInStatusCodes.SIGN_IN_CANCELLED))
            finish()
        }
    }
}
