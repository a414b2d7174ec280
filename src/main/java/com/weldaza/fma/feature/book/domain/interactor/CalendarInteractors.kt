/*
 * Reads the device's calendars and inserts booked classes as events, both through the Android
 * calendar content provider. GetUserCalendars lists calendar ids and names for picking a target.
 * AddClassesToCalendar writes one event per class into the chosen calendar and returns the new
 * event ids.
 */
package com.weldaza.fma.feature.book.domain.interactor

import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import calendarsync.CalendarRequest
import entities.BookableItem
import entities.DateTimeValue
import java.time.ZoneId
import java.util.TimeZone

class GetUserCalendars(private val context: Context) {
    suspend operator fun invoke(): List<BookableItem> {
        val projection = arrayOf(CalendarContract.Calendars._ID, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME)
        // Columns are read by position in projection order. A null cursor gives an empty list, and
        // use closes the cursor.
        return context.contentResolver.query(CalendarContract.Calendars.CONTENT_URI, projection, null, null, null)?.use { cursor ->
            generateSequence { if (cursor.moveToNext()) BookableItem(cursor.getLong(0), cursor.getString(1)) else null }.toList()
        }.orEmpty()
    }
}

class AddClassesToCalendar(private val context: Context) {
    suspend operator fun invoke(request: CalendarRequest): List<Long> = request.calendarEvents.mapNotNull { entity ->
        val start = when (val time = entity.classTime) {
            is DateTimeValue.DateAndTime -> time.dateTime
            is DateTimeValue.DateOnly -> time.date.atStartOfDay()
        }.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        // Minutes come from text such as "45 min", giving 45 and an end 2,700,000 ms after the
        // start. Text that does not parse gives 0, so the event ends when it starts.
        val minutes = entity.duration.substringBefore(" ").toLongOrNull() ?: 0L
        val values = ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, request.calendarId)
            // The title is the class name, plus the user's first name when present.
            put(CalendarContract.Events.TITLE, listOfNotNull(entity.name, request.userFirstNameOrNull).joinToString(" - "))
            put(CalendarContract.Events.DTSTART, start)
            put(CalendarContract.Events.DTEND, start + minutes * 60_000)
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        }
        // The new event id is the last segment of the returned URI. Failed inserts are dropped, so
        // the result can be shorter than the request.
        context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, values)?.lastPathSegment?.toLongOrNull()
    }
}
