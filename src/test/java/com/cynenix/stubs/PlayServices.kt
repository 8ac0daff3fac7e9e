package com.cynenix.stubs

import android.app.ActivityThread
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.google.android.gms.common.api.internal.GoogleApiManager
import com.google.android.gms.common.internal.GmsClientSupervisor
import com.google.android.gms.iid.InstanceIdService
import com.google.android.gms.location.internal.GoogleLocationManagerService
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * The Play services app on this host's device: Play services and Play Store installed as the
 * client checks them, and Play services' instance-id (push token) and location services bound
 * through the stand-ins. Its other services are not there: the advertising id service does not bind.
 */
object PlayServices {

    /** The instance-id service of the device installed last. */
    lateinit var instanceId: InstanceIdService

    /**
     * Play services with its instance-id service, installed on the device before the app starts
     * (the app's start asks it for the push token).
     */
    fun install(): InstanceIdService {
        // the client's bindings and connections to an earlier test's device go, as with the
        // process on a device
        for (type in listOf(GmsClientSupervisor::class.java, GoogleApiManager::class.java)) {
            type.declaredFields.single { it.type == type }.apply { isAccessible = true }.set(null, null)
        }
        val device = (RuntimeEnvironment.getActivityThread() as ActivityThread).systemContext as Context
        shadowOf(device.packageManager).apply {
            installPackage(GoogleLocationManagerService.packageInfo(GoogleLocationManagerService.PACKAGE))
            installPackage(GoogleLocationManagerService.packageInfo(GoogleLocationManagerService.PLAY_STORE_PACKAGE))
        }
        instanceId = InstanceIdService(device)
        bind(InstanceIdService.bindIntent, InstanceIdService.componentName, instanceId.binder)
        ReflectionHelpers.callInstanceMethod<Unit>(instrumentation(), "declareActionUnbindable",
            ClassParameter.from(String::class.java, "com.google.android.gms.ads.identifier.service.START"))
        return instanceId
    }

    /** Play services with its instance-id and location services, on the device of a started app. */
    fun install(application: Application): GoogleLocationManagerService {
        install()
        val service = GoogleLocationManagerService(application)
        bind(GoogleLocationManagerService.bindIntent, GoogleLocationManagerService.componentName, service.broker)
        return service
    }

    private fun instrumentation(): Any = Shadow.extract((RuntimeEnvironment.getActivityThread() as ActivityThread).instrumentation)

    private fun bind(intent: Intent, component: ComponentName, binder: IBinder) = ReflectionHelpers.callInstanceMethod<Unit>(
        instrumentation(), "setComponentNameAndServiceForBindServiceForIntent",
        ClassParameter.from(Intent::class.java, intent), ClassParameter.from(ComponentName::class.java, component),
        ClassParameter.from(IBinder::class.java, binder))
}
