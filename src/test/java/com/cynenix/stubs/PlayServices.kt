package com.cynenix.stubs

import android.app.Application
import com.google.android.gms.common.api.internal.GoogleApiManager
import com.google.android.gms.common.internal.GmsClientSupervisor
import com.google.android.gms.iid.InstanceIdService
import com.google.android.gms.location.internal.GoogleLocationManagerService
import org.robolectric.Shadows.shadowOf

/**
 * The Play services app on this host's device: Play services and Play Store installed as the
 * client checks them, and Play services' location and instance-id (push token) services bound
 * through the stand-ins. Its other services are not there: the advertising id service does not bind.
 */
object PlayServices {

    /** The instance-id service of the device installed last. */
    lateinit var instanceId: InstanceIdService

    fun install(application: Application): GoogleLocationManagerService {
        // the client's bindings and connections to an earlier test's device go, as with the
        // process on a device
        for (type in listOf(GmsClientSupervisor::class.java, GoogleApiManager::class.java)) {
            type.declaredFields.single { it.type == type }.apply { isAccessible = true }.set(null, null)
        }
        val service = GoogleLocationManagerService(application)
        instanceId = InstanceIdService(application)
        shadowOf(application.packageManager).apply {
            installPackage(GoogleLocationManagerService.packageInfo(GoogleLocationManagerService.PACKAGE))
            installPackage(GoogleLocationManagerService.packageInfo(GoogleLocationManagerService.PLAY_STORE_PACKAGE))
        }
        shadowOf(application).apply {
            setComponentNameAndServiceForBindServiceForIntent(
                GoogleLocationManagerService.bindIntent, GoogleLocationManagerService.componentName, service.broker)
            setComponentNameAndServiceForBindServiceForIntent(
                InstanceIdService.bindIntent, InstanceIdService.componentName, instanceId.binder)
            declareActionUnbindable("com.google.android.gms.ads.identifier.service.START")
        }
        return service
    }
}
