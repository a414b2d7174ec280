package com.weldaza.fma.util

import org.json.JSONObject
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.temporal.TemporalAdjusters
import java.time.temporal.WeekFields
import java.util.Locale

/** The first day of this date's week, as the device's locale counts weeks. */
fun LocalDate.firstDayOfWeek(): LocalDate =
    with(TemporalAdjusters.previousOrSame(WeekFields.of(Locale.getDefault()).firstDayOfWeek))

fun LocalDate.lastDayOfWeek(): LocalDate = firstDayOfWeek().plusDays(6)

fun LocalDate.startOfDay(): LocalDateTime = atStartOfDay()

fun LocalDate.toStart(): LocalDateTime = startOfDay()

/** The last second of the day. */
fun LocalDate.toMidnight(): LocalDateTime = atTime(23, 59, 59)

fun JSONObject.toMap(): Map<String, Any?> = keys().asSequence().associateWith { opt(it) }
