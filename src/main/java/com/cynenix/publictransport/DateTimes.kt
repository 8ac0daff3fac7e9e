package com.cynenix.publictransport

import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit
import java.util.Locale

/** The moment as the device's clock shows it, in the form of [formatter]. */
fun OffsetDateTime.formatToLocalDateTime(formatter: DateTimeFormatter): String =
    atZoneSameInstant(ZoneId.systemDefault()).format(formatter)

/** The moment as the device's clock shows it, in the form of [pattern], e.g. "HH:mm". */
fun OffsetDateTime.formatToLocalDateTime(pattern: String): String =
    formatToLocalDateTime(DateTimeFormatter.ofPattern(pattern, Locale.getDefault()))

/** Whether both moments fall on the same day of the device's calendar. */
fun OffsetDateTime.isSameDay(other: OffsetDateTime): Boolean =
    atZoneSameInstant(ZoneId.systemDefault()).toLocalDate() == other.atZoneSameInstant(ZoneId.systemDefault()).toLocalDate()

/** The whole minutes from [from] to [to], negative when [to] is earlier. */
fun minutesBetweenDates(from: OffsetDateTime, to: OffsetDateTime): Long = ChronoUnit.MINUTES.between(from, to)

@JvmName("minutesUntil")
fun OffsetDateTime.minutesBetweenDates(to: OffsetDateTime): Long = minutesBetweenDates(this, to)
