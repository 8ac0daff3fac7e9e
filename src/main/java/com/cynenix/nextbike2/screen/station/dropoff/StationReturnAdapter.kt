/*
 * Maps detail station models to clickable return rows: each becomes a StationInfo wrapped in a
 * StationReturnViewType that reports taps to the listener, and every row uses view type 0, tied to
 * the one layout registered at construction.
 */
package com.cynenix.nextbike2.screen.station.dropoff

import com.cynenix.msp.points.model.DetailStationModel
import com.cynenix.nextbike2.R
import com.cynenix.nextbike2.ui.RealStationRenderer
import com.cynenix.ui.adapter.BaseAdapter
import com.cynenix.ui.adapter.ViewType

class StationReturnAdapter(private val stationRenderer: RealStationRenderer,
                           private val onStationReturnClickedListener: OnStationReturnClickedListener)
  : BaseAdapter() {

  init {
    itemViewTypeFactories.put(0, R.layout.nextbike_return_adapter_station_item)
  }

  override fun getViewTypeList(data: Any): List<ViewType> {

    // A null id or geo coordinate makes requireNotNull throw; a missing name becomes the title
    // string, a space and the id.
    return (data as List<DetailStationModel>).map {
      val stationInfo = StationInfo(
          requireNotNull(it.id),
          it.name
              ?: (stationRenderer.application.getString(R.string.nextbike_bottom_sheet_station_title) + " " + it.id),
          it.address ?: stationRenderer.application.getString(R.string.nextbike_bottom_sheet_vehicle_error_no_address),
          requireNotNull(it.geoCoordinate))
      StationReturnViewType(stationInfo, onStationReturnClickedListener)
    }
  }
}
