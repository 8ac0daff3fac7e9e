/*
 * Models the states a points detail request can emit: loading, a station or vehicle result, not
 * found, or a failure holding its throwable. The payload and error cases are plain classes whose
 * hand-written equals, hashCode and toString use only their single nullable field, so two
 * instances with equal payloads compare equal.
 */
package com.cynenix.msp.points

import com.cynenix.msp.points.model.DetailStationModel
import com.cynenix.msp.points.model.DetailVehicleModel

sealed class PointsDetailResponse {
    class SuccessStation(
            val detailStationModel: DetailStationModel?
    ) : PointsDetailResponse() {
        override fun equals(other: Any?): Boolean = when (other) {
            is SuccessStation -> detailStationModel == other.detailStationModel
            else -> false
        }

        /**
         * A null payload hashes to 0, so two SuccessStation(null) values are equal and share a
         * hash.
         */
        override fun hashCode(): Int = detailStationModel?.hashCode() ?: 0

        override fun toString(): String =
                "SuccessStation(detailStationModel=$detailStationModel)"
    }

    class SuccessVehicle(
            val detailVehicleModel: DetailVehicleModel?
    ) : PointsDetailResponse() {
        override fun equals(other: Any?): Boolean = when (other) {
            is SuccessVehicle -> detailVehicleModel == other.detailVehicleModel
            else -> false
        }

        override fun hashCode(): Int = detailVehicleModel?.hashCode() ?: 0

        override fun toString(): String =
                "SuccessVehicle(detailVehicleModel=$detailVehicleModel)"
    }

    object Loading : PointsDetailResponse()

    object ErrorNotFound : PointsDetailResponse()

    class Error(
            val throwable: Throwable?
    ) : PointsDetailResponse() {
        override fun equals(other: Any?): Boolean = when (other) {
            is Error -> throwable == other.throwable
            else -> false
        }

        override fun hashCode(): Int = throwable?.hashCode() ?: 0

        override fun toString(): String =
                "Error(throwable=$throwable)"
    }
}
