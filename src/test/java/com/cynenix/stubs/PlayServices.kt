package com.cynenix.stubs

import android.app.ActivityThread
import android.app.Application
import android.content.Context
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
 * client checks them, and Play services' location service bound through the stand-in. Its other
 * services are not there: the advertising id service does not bind. Installed before the app
 * starts ([install] without the app), it has its instance-id service, which the app's start asks
 * for the push token.
 */
object PlayServices {

    fun install(): InstanceIdService {
        val thread = RuntimeEnvironment.getActivityThread() as ActivityThread
        val device = thread.systemContext as Context
        shadowOf(device.packageManager).apply {
            installPackage(GoogleLocationManagerService.packageInfo(GoogleLocationManagerService.PACKAGE))
            installPackage(GoogleLocationManagerService.packageInfo(GoogleLocationManagerService.PLAY_STORE_PACKAGE))
        }
        val service = InstanceIdService(device)
        ReflectionHelpers.callInstanceMethod<Unit>(Shadow.extract(thread.instrumentation), "setComponentNameAndServiceForBindServiceForIntent",
            ClassParameter.from(android.content.Intent::class.java, InstanceIdService.bindIntent),
            ClassParameter.from(android.content.ComponentName::class.java, InstanceIdService.componentName),
            ClassParameter.from(android.os.IBinder::class.java, service.binder))
        return service
    }

    fun install(application: Application): GoogleLocationManagerService {
        // the client's bindings and connections to an earlier test's device go, as with the
        // process on a device
        for (type in listOf(GmsClientSupervisor::class.java, GoogleApiManager::class.java)) {
            type.declaredFields.single { it.type == type }.apply { isAccessible = true }.set(null, null)
        }
        val service = GoogleLocationManagerService(application)
        shadowOf(application.packageManager).apply {
            installPackage(GoogleLocationManagerService.packageInfo(GoogleLocationManagerService.PACKAGE))
            installPackage(GoogleLocationManagerService.packageInfo(GoogleLocationManagerService.PLAY_STORE_PACKAGE))
        }
        shadowOf(application).apply {
            setComponentNameAndServiceForBindServiceForIntent(
                GoogleLocationManagerService.bindIntent, GoogleLocationManagerService.componentName, service.broker)
            declareActionUnbindable("com.google.android.gms.ads.identifier.service.START")
        }
        return service
    }
}
