/*
 * Booking returned by the start and finish endpoints. It is Serializable with a fixed
 * serialVersionUID, so stored instances stay readable after compatible class changes.
 */
package com.cynenix.scootersharing.io.model.response

import androidx.annotation.Keep
import com.cynenix.msp.points.model.DetailVehicleModel
import java.io.Serializable
import org.threeten.bp.ZonedDateTime

@Keep
data class BookingResponse(
    val id: String,
    val vehicle: DetailVehicleModel,
    val state: BookingStateResponse,
    val created: ZonedDateTime,
    val supportPhoneNumber: String?
) : Serializable {
    companion object {
        const val serialVersionUID: Long = 45652904854930L
    }
}
