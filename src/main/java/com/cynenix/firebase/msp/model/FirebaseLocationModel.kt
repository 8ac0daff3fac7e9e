/*
 * Keeps one latitude/longitude pair, nullable but defaulting to 0.0, serializable, with a
 * generated Moshi adapter.
 */
package com.cynenix.firebase.msp.model

import androidx.annotation.Keep

import com.squareup.moshi.JsonClass

import java.io.Serializable

@Keep
@JsonClass(generateAdapter = true)
data class FirebaseLocationModel(
    val latitude: Double? = 0.0,
    val longitude: Double? = 0.0) : Serializable {
    companion object {
        private const val serialVersionUID = 2341324324L;
    }
}
