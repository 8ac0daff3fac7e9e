/*
 * Parses and writes ZonedDateTime JSON strings, extending the offset formatter with an optional
 * bracketed region ID such as [Europe/Berlin].
 */
package com.cynenix.network.parse

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeFormatterBuilder

object ZonedDateTimeAdapter {

    val formatter = DateTimeFormatterBuilder().apply {
        append(OffsetDateTimeAdapter.formatter)
        optionalStart()
        appendLiteral('[')
        // The offset part is read case-insensitively, but the region ID must match exactly.
        parseCaseSensitive()
        appendZoneRegionId()
        appendLiteral(']')
        optionalEnd()
    }.toFormatter()

    @FromJson
    fun fromJson(string: String) : ZonedDateTime = ZonedDateTime.parse(string, formatter)

    /**
     * Output is UTC with both offset and region dropped, so a round trip gives back a UTC value
     * rather than the original zone.
     */
    @ToJson
    fun toJson(value: ZonedDateTime) = DateTimeFormatter.ISO_INSTANT.format(value)!!

}
