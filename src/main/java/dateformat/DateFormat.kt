/*
 * Formats dates as abbreviated weekday, month and day in the given locale, and times as 12-hour
 * with AM/PM, always in the device locale.
 */
package dateformat

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

fun displayLocale(): Locale = Locale.getDefault()

fun formatDate(date: LocalDate, locale: Locale): String = date.format(DateTimeFormatter.ofPattern("EEE, MMM d", locale))

fun formatDay(dateTime: LocalDateTime, locale: Locale): String = formatDate(dateTime.toLocalDate(), locale)

fun formatTime(dateTime: LocalDateTime): String = dateTime.format(DateTimeFormatter.ofPattern("h:mm a", displayLocale()))
