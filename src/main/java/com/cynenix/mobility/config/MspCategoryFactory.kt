/*
 * Builds the map's category list, where each category pairs a category item with its map
 * searchables, and exposes it as LiveData. Building the factory subscribes to the remote
 * configuration repository on the io scheduler and publishes results on the main scheduler. A
 * remote category with no msps list gathers local searchables by type. One with msps entries
 * reuses the local searchable whose provider id matches, or else builds and registers a
 * self-integration searchable from its pin, area and icon settings. If the remote source fails, or
 * completes without publishing, the list is built from the local items alone.
 */
package com.cynenix.mobility.config

import androidx.lifecycle.LiveData

import com.cynenix.R
import com.cynenix.theme.widget.getColorCompat
import com.cynenix.mobility.config.service.MspCategoryConfigurationRepo
import com.cynenix.msp.self.SelfIntegrationMapSearchable
import com.cynenix.msp.self.integration.configuration.SelfIntegrationAreaConfiguration
import com.cynenix.msp.self.integration.configuration.SelfIntegrationConfiguration
import com.cynenix.msp.self.integration.configuration.SelfIntegrationStationConfiguration
import com.cynenix.msp.self.integration.configuration.SelfIntegrationVehicleConfiguration
import com.cynenix.search.map.MapSearchable

import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

import timber.log.Timber

/**
 * Only the values of searchableMap are read; its keys play no part here. The two schedulers decide
 * where the remote load runs and where its results are set.
 */
class MspCategoryFactory(
    private val searchableMap: Map<String, MapSearchable>,
    private val mspConfigurationRepo: MspCategoryConfigurationRepo,
    private val configToSelfIntegrationMapper: MspConfigToSelfIntegrationMapper,
    private val mapCategoriesItems: List<MspCategoryItem>,
    private val ioScheduler: Scheduler,
    private val mainScheduler: Scheduler
) {
    /**
     * The subscription starts in this object's init, so the load begins when the factory is built,
     * not when the first observer arrives.
     */
    val categories: LiveData<List<MspCategory>> = object : LiveData<List<MspCategory>>() {

        private val disposables = CompositeDisposable()

        override fun onInactive() {
            // onInactive fires when no observer is active, but stopped observers may still be
            // registered, so the check clears only when none are left. Nothing subscribes again
            // later, so observers added after a clear see only the last value set.
            if (!hasObservers()) disposables.clear()
        }

        private fun publishLocalCategories() {
            // Keeps the order of mapCategoriesItems and drops items with no matching searchable.
            // For example, items [BIKE, CAR] with only CAR searchables yield a single CAR
            // category.
            val localCategories = mapCategoriesItems.mapNotNull { item ->
                val category = searchableMap.values.filter { it.mspCategoryType() == item.type }
                if (category.isNotEmpty()) {
                    MspCategory(item, category)
                } else null
            }
            // The value is set directly, so the error and completion callbacks count on
            // observeOn(mainScheduler) delivering them on the thread that setValue requires.
            value = localCategories
        }

        // Remote configuration wins; local categories are used on error or when none is stored
        init {
            // Each emission replaces the whole list, so a later emission overwrites an earlier
            // one.
            mspConfigurationRepo.getMspConfigurations()
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe({ remoteCategories ->
                    value = remoteCategories.categories.map { mspCategoryConfiguration ->
                        val allLocalSearchables = searchableMap.values
                        val categoryItem = mspCategoryConfiguration.getCategoryItem()
                        // A null or empty msps list falls back to filtering by type. Unlike the
                        // local path, the category is kept even when that filter finds nothing.
                        if (mspCategoryConfiguration.msps.isNullOrEmpty()) {
                            MspCategory(categoryItem,
                                allLocalSearchables.filter { it.mspCategoryType() == mspCategoryConfiguration.type }
                            )
                        } else {
                            // A local searchable with the same provider id takes precedence, and a
                            // new self-integration searchable is built only when none matches. The
                            // result holds one searchable per msps entry, in the same order.
                            val selfIntegrations = mspCategoryConfiguration.msps.map { mspSpecificConfig ->
                                allLocalSearchables.find { it.providerId() == mspSpecificConfig.id } ?: run {
                                    // Each pin colour that is missing falls back to theme_icon. A
                                    // station config is built only when a STATION pin exists, so
                                    // an EMPTY_STATION pin alone yields no station. The
                                    // empty-station colour also falls back to theme_icon when its
                                    // pin is absent.
                                    val configuration = SelfIntegrationConfiguration(
                                        providerId = mspSpecificConfig.id,
                                        displayName = mspSpecificConfig.displayName,
                                        providerType = mspSpecificConfig.type,
                                        vehicle = mspSpecificConfig.mapPinConfigurations.firstOrNull { it.pinType == MapPinConfigurationType.VEHICLE }?.let {
                                            // Only the first VEHICLE pin is used, and with no
                                            // VEHICLE pin the vehicle setting stays null.
                                            SelfIntegrationVehicleConfiguration(
                                                vehicleUrl = it.iconUrl,
                                                vehicleDrawableRes = null,
                                                vehicleAvailableColor = it.color
                                                    ?: getColorCompat(configToSelfIntegrationMapper.application, R.color.theme_icon)
                                            )
                                        },
                                        station = mspSpecificConfig.mapPinConfigurations
                                            .filter { listOf(MapPinConfigurationType.STATION, MapPinConfigurationType.EMPTY_STATION).contains(it.pinType) }
                                            .takeIf { configs -> configs.any { it.pinType == MapPinConfigurationType.STATION } }?.let { stationConfigurations ->
                                                SelfIntegrationStationConfiguration(
                                                    stationDrawableRes = null,
                                                    stationUrl = stationConfigurations.first { it.pinType == MapPinConfigurationType.STATION }.iconUrl,
                                                    stationColor = stationConfigurations.first { it.pinType == MapPinConfigurationType.STATION }.color
                                                        ?: getColorCompat(configToSelfIntegrationMapper.application, R.color.theme_icon),
                                                    stationEmptyColor = stationConfigurations.firstOrNull { it.pinType == MapPinConfigurationType.EMPTY_STATION }?.color
                                                        ?: getColorCompat(configToSelfIntegrationMapper.application, R.color.theme_icon)
                                                )
                                            },
                                        electricStation = mspSpecificConfig.mapPinConfigurations
                                            .filter { listOf(MapPinConfigurationType.ELECTRIC_STATION, MapPinConfigurationType.ELECTRIC_EMPTY_STATION).contains(it.pinType) }
                                            .takeIf { configs -> configs.any { it.pinType == MapPinConfigurationType.ELECTRIC_STATION } }?.let { stationConfigurations ->
                                                val electricStation = stationConfigurations.first { it.pinType == MapPinConfigurationType.ELECTRIC_STATION }
                                                // As with the station pair, ELECTRIC_STATION must
                                                // be present and ELECTRIC_EMPTY_STATION is optional.
                                                val emptyStation = stationConfigurations.firstOrNull { it.pinType == MapPinConfigurationType.ELECTRIC_EMPTY_STATION }
                                                SelfIntegrationStationConfiguration(
                                                    stationDrawableRes = null,
                                                    stationUrl = electricStation.iconUrl,
                                                    stationColor = electricStation.color
                                                        ?: getColorCompat(configToSelfIntegrationMapper.application, R.color.theme_icon),
                                                    stationEmptyColor = emptyStation?.color
                                                        ?: getColorCompat(configToSelfIntegrationMapper.application, R.color.theme_icon)
                                                )
                                            },
                                        area = mspSpecificConfig.operationAreaConfiguration?.let {
                                            // The area setting exists only when the remote config
                                            // carries operationAreaConfiguration, and it copies
                                            // that config's fill and stroke colours.
                                            SelfIntegrationAreaConfiguration(
                                                fillColor = it.fillColor,
                                                strokeColor = it.strokeColor
                                            )
                                        },
                                        mspSelectorDrawableRes = mspSpecificConfig.getCategoryItem().fallbackIcon,
                                        playStoreUrl = null
                                    )
                                    // The new searchable takes all its collaborators and
                                    // schedulers from the mapper, not from this factory.
                                    SelfIntegrationMapSearchable(
                                        configToSelfIntegrationMapper.application,
                                        configuration,
                                        configToSelfIntegrationMapper.pointsDetailInteractor,
                                        configToSelfIntegrationMapper.firebaseDatabase,
                                        configToSelfIntegrationMapper.permissionUpdates,
                                        configToSelfIntegrationMapper.locationManager,
                                        configToSelfIntegrationMapper.searchService,
                                        configToSelfIntegrationMapper.mainScheduler,
                                        configToSelfIntegrationMapper.ioScheduler,
                                        configToSelfIntegrationMapper.computationScheduler
                                    ).also {
                                        // Registration happens every time an emission builds a
                                        // searchable for this id. A second emission for the same
                                        // config therefore builds and registers a fresh instance.
                                        configToSelfIntegrationMapper.selfIntegrationProvider.registerSelfIntegrationMapSearchable(mspSpecificConfig.id, it)
                                    }
                                }
                            }
                            // The category keeps the remote categoryItem even when every
                            // searchable in it was reused from the local map.
                            MspCategory(categoryItem, selfIntegrations)
                        }
                    }
                }, { error ->
                    Timber.e(error)
                    // The local list replaces whatever is current, including a list an earlier
                    // remote emission already published.
                    publishLocalCategories()
                }, {
                    // Completion falls back only when nothing was set. A remote emission with zero
                    // categories leaves an empty list that is not null, so the local categories
                    // are not used.
                    if (value == null) {
                        publishLocalCategories()
                    }
                }).addTo(disposables)
        }
    }
}
