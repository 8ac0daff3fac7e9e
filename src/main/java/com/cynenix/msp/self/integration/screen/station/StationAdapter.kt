/*
 * Builds the flat list of rows for a station detail screen from a station model and a vehicle
 * click listener. Each row is a ViewType, and its viewType number selects a layout from the table
 * filled in init, so the row classes and this table must agree on ids 0 to 5. The rows always come
 * in the same order: the station panel, two paddings, an optional vehicle section, the rental
 * options header with an optional location row, one padding, and an information panel.
 */
package com.cynenix.msp.self.integration.screen.station

import android.app.Application

import com.cynenix.msp.points.model.DetailStationModel
import com.cynenix.msp.self.integration.R
import com.cynenix.msp.self.integration.screen.root.OnVehicleClickedListener
import com.cynenix.msp.self.integration.ui.renderer.RealStationRenderer
import com.cynenix.msp.self.integration.ui.renderer.VehicleRenderer
import com.cynenix.ui.adapter.BaseAdapter
import com.cynenix.ui.adapter.ViewType

internal class StationAdapter(
    private val stationRenderer: RealStationRenderer,
    private val vehicleRenderer: VehicleRenderer,
    private val application: Application
) : BaseAdapter() {

    init {
        // View type ids as returned by the individual view types
        itemViewTypeFactories.apply {
            put(0, R.layout.msp_template_adapter_item_full_msp_panel_sharing) // station panel
            put(1, R.layout.msp_template_adapter_item_section_header) // section header
            put(2, R.layout.msp_template_adapter_item_multiline) // vehicle
            put(3, R.layout.msp_template_adapter_item_multiline) // location
            put(4, R.layout.msp_template_adapter_item_padding) // padding
            put(5, R.layout.msp_template_adapter_item_information_view) // information
        }
    }

    override fun getViewTypeList(data: Any): List<ViewType> {
        // The caller must pass a Pair of station model and listener; any other type fails this
        // cast with a ClassCastException.
        val (detailStationModel, onVehicleClickedListener) = data as Pair<DetailStationModel, OnVehicleClickedListener>
        val capacity = detailStationModel.availableVehicles ?: 0
        // The capacity is only a starting size; for 4 available vehicles it is 7, and the list
        // grows if more rows are added.
        val viewTypeList = ArrayList<ViewType>(3 + capacity)

        viewTypeList.add(StationMspPanelViewType(detailStationModel, stationRenderer))
        viewTypeList.add(StationPaddingViewType())
        viewTypeList.add(StationPaddingViewType())

        val vehicleList = detailStationModel.vehicles ?: emptyList()
        // The vehicle section (a header, one row per vehicle, then two paddings) appears only when
        // the list is non-empty, and a null list counts as empty.
        if (vehicleList.isNotEmpty()) {
            viewTypeList.add(StationListHeaderViewType(application.getString(R.string.self_integration_car_sharing_station_detail_vehicle_list_section_header_title)))

            for (vehicle in vehicleList) {
                viewTypeList.add(StationVehicleViewType(vehicle, stationRenderer, vehicleRenderer, onVehicleClickedListener))
            }
            viewTypeList.add(StationPaddingViewType())
            viewTypeList.add(StationPaddingViewType())
        }

        viewTypeList.add(StationListHeaderViewType(application.getString(R.string.self_integration_rental_options_title)))
        // The location row shows the name as its secondary text, so it is left out when the name
        // is null.
        if (detailStationModel.name != null) {
            viewTypeList.add(StationLocationViewType(detailStationModel))
        }

        viewTypeList.add(StationPaddingViewType())
        viewTypeList.add(StationInformationViewType(application.getString(R.string.self_integration_station_detail_info_panel_title), application.getString(R.string.self_integration_station_detail_info_panel_text)))
        return viewTypeList
    }
}
