/*
 * Converts Instant values to and from JSON strings, reading them with the shared zoned-date-time
 * formatter.
 */
package com.cynenix.network.parse

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import org.threeten.bp.Instant
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

object InstantAdapter {

    /**
     * Text with neither an offset nor a zone fails, because ZonedDateTime::from needs one of them.
     */
    @FromJson
    fun fromJson(value :String) = ZonedDateTimeAdapter.formatter.parse(value, ZonedDateTime::from).toInstant()

    /**
     * Output is always UTC with a Z suffix.
     */
    @ToJson
    fun toJson(value: Instant) = DateTimeFormatter.ISO_INSTANT.format(value)!!
}
