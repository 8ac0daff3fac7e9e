/*
 * Parses and writes OffsetDateTime JSON strings, and supplies the offset-aware formatter that the
 * zoned adapter extends.
 */
package com.cynenix.network.parse

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeFormatterBuilder

internal object OffsetDateTimeAdapter {

    /**
     * Each offset form is optional and tried in order: "+02:00", then "+0200", then "+02" or "Z".
     * Case-insensitive parsing lets a lower-case separator match.
     */
    val formatter = DateTimeFormatterBuilder().apply {
        parseCaseInsensitive()
        append(DateTimeFormatter.ISO_LOCAL_DATE_TIME)
        optionalStart()
        appendOffset("+HH:MM", "+00:00")
        optionalEnd()
        optionalStart()
        appendOffset("+HHMM", "+0000")
        optionalEnd()
        optionalStart()
        appendOffset("+HH", "Z")
        optionalEnd()
    }.toFormatter()

    /**
     * Parsing fails when none of the optional offset sections matched.
     */
    @FromJson
    fun fromJson(string: String) : OffsetDateTime = OffsetDateTime.parse(string, formatter)

    /**
     * Output keeps the value's own offset, such as +02:00, instead of converting to UTC.
     */
    @ToJson
    fun toJson(value: OffsetDateTime) = DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(value)!!

}
