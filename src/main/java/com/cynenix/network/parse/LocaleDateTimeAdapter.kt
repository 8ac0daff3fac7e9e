/*
 * Converts LocalDateTime values to and from JSON strings, treating each local value as wall-clock
 * time in the device's default zone.
 */
package com.cynenix.network.parse

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

object LocaleDateTimeAdapter {

    /**
     * Parsed text is shifted into the default zone, so 10:00Z reads as 12:00 where that zone is
     * two hours ahead.
     */
    @FromJson
    fun fromJson(value :String): LocalDateTime = ZonedDateTimeAdapter.formatter
        .parse(value, ZonedDateTime::from)
        .toInstant()
        .let { LocalDateTime.ofInstant(it, ZoneId.systemDefault()) }

    /**
     * Output is always UTC; a local time inside a daylight-saving gap is moved forward by atZone
     * first.
     */
    @ToJson
    fun toJson(value: LocalDateTime): String = value
        .atZone(ZoneId.systemDefault())
        .toInstant()
        .let { DateTimeFormatter.ISO_INSTANT.format(it) }!!
}
