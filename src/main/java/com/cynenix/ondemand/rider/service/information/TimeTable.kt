/*
 * A label and value string pair; Moshi generates its JSON adapter.
 */
package com.cynenix.ondemand.rider.service.information

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class TimeTable(
    val label: String,
    val value: String
)
