/*
 * Holds one booking with its vehicle, state, user, optional code, creation time and app-return
 * flag, and is Serializable.
 */
package com.cynenix.nextbike2.io.model.response

import androidx.annotation.Keep
import com.cynenix.msp.points.model.DetailVehicleModel
import java.io.Serializable
import org.threeten.bp.ZonedDateTime

@Keep
data class BookingResponse(
    val id: String,
    val vehicle: DetailVehicleModel,
    val state: BookingStateResponse,
    val userId: String,
    val code: String?,
    val created: ZonedDateTime,
    val returnViaApp: Boolean
) : Serializable {
    companion object {
        /**
         * Fixed version id, so stored bookings still deserialize after compatible class changes.
         */
        const val serialVersionUID = 34983475298L
    }
}
