/*
 * Formats and parses dates in two fixed patterns, date-time and date-only, using Locale.US so that
 * digits don't vary with the device locale. Each call creates a new SimpleDateFormat because the
 * class isn't thread-safe. Text that doesn't match the pattern throws ParseException.
 */
package com.weldaza.fma.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateTimeUtils {
    private const val DATE_TIME = "yyyy-MM-dd'T'HH:mm:ss"
    private const val DATE = "yyyy-MM-dd"

    fun formatDate(date: Date): String = SimpleDateFormat(DATE_TIME, Locale.US).format(date)

    fun parseDate(text: String): Date = SimpleDateFormat(DATE_TIME, Locale.US).parse(text)!!

    fun formatDay(date: Date): String = SimpleDateFormat(DATE, Locale.US).format(date)

    fun parseCalendar(text: String): Calendar = Calendar.getInstance().apply { time = SimpleDateFormat(DATE, Locale.US).parse(text)!! }
}
