/*
 * Supplies the fixed Stadtmobil configuration. Each get reads the application only to resolve
 * three colours from resources: one for vehicles, plus normal and empty colours for stations. It
 * returns a new SelfIntegrationConfiguration marked as car sharing, with those icons and colours,
 * a generic car-sharing icon and a store link.
 */
package com.cynenix.self.integration.stadtmobil.injection

import android.app.Application
import com.cynenix.theme.widget.getColorCompat
import com.cynenix.msp.self.integration.configuration.SelfIntegrationConfiguration
import com.cynenix.msp.self.integration.configuration.SelfIntegrationStationConfiguration
import com.cynenix.msp.self.integration.configuration.SelfIntegrationVehicleConfiguration
import com.cynenix.search.MspCategoryType
import com.cynenix.self.integration.stadtmobil.R
import javax.inject.Provider

class `StadtMobilModule_Companion_ProvideStadtMobilConfiguration$self_integration_stadtmobil_releaseFactory`(
  val applicationProvider: Provider<Application>
) : Provider<Any> {
  override fun get(): Any {
    val application: Application = applicationProvider.get()
    // The "stadtmobil" strings equal the key the map searchable factory registers under. The
    // arguments, nulls included, are positional, so reordering them changes their meaning without
    // a compile error.
    return SelfIntegrationConfiguration(
                        "stadtmobil",
                        "stadtmobil",
                        MspCategoryType.CarSharing,
                        SelfIntegrationVehicleConfiguration(
                            null,
                            R.drawable.stadtmobil_ic_vehicle,
                            getColorCompat(application, R.color.stadtmobil_vehicle_available)
                        ),
                        SelfIntegrationStationConfiguration(
                            null,
                            R.drawable.stadtmobil_ic_station,
                            getColorCompat(application, R.color.stadtmobil_station),
                            getColorCompat(application, R.color.stadtmobil_station_empty)
                        ),
                        null,
                        null,
                        R.drawable.msp_ic_car_sharing,
                        "https://play.google.com/store/apps/details?id=de.cantamen.stadtmobil"
                    )
  }
}
