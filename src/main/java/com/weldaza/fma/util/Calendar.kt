/*
 * Works with device calendar events for visits. CalendarSupport checks that the calendar provider
 * exists and that both calendar permissions are granted. CalendarEvent.Builder turns event fields
 * into readable text for dialogs, and CalendarUtils inserts or deletes events in the provider.
 * Events are found for removal by their description, which key builds from region, id and user id,
 * so addEvent and removeEvent must get the same three values. Both CalendarUtils calls do nothing
 * when there is no context or no permission.
 */
package com.weldaza.fma.util

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.provider.CalendarContract
import androidx.core.content.ContextCompat
import com.weldaza.skyhighstudios.R
import java.text.DateFormat
import java.util.Date
import java.util.TimeZone

object CalendarSupport {
    fun requiredPermissions() = arrayOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)

    /**
     * Acquiring a provider client and closing it at once tests whether the calendar provider is
     * present; null means it is absent.
     */
    fun isAvailable(context: Context): Boolean =
        context.contentResolver.acquireContentProviderClient(CalendarContract.AUTHORITY)?.also { it.close() } != null

    /**
     * all requires both WRITE_CALENDAR and READ_CALENDAR to be granted; either one alone gives
     * false.
     */
    fun hasPermission(context: Context) = requiredPermissions().all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }
}

class CalendarEvent private constructor() {
    class Builder {
        private var title: String? = null
        private var location: String? = null
        private var startDate: Date? = null
        private var endDate: Date? = null

        fun setTitle(title: String?) = apply { this.title = title }
        fun setLocation(location: String?) = apply { this.location = location }
        fun setStartDate(date: Date?) = apply { startDate = date }
        fun setEndDate(date: Date?) = apply { endDate = date }

        /**
         * Joins title, time range and location on separate lines, dropping null parts. time is
         * never null, so its line is kept even when both dates are missing. With only a start date
         * the range shows that single date.
         */
        fun describe(): String {
            val format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
            val time = listOfNotNull(startDate, endDate).joinToString(" - ") { format.format(it) }
            return listOfNotNull(title, time, location).joinToString("\n")
        }
    }

    companion object {
        /**
         * Event descriptions are separated by blank lines, and the listener receives the OK press.
         */
        fun showCancelReminderDialog(events: List<Builder>, activity: Activity?, listener: DialogInterface.OnClickListener) {
            AlertDialog.Builder(activity).setTitle(R.string.calendar_cancel_reminder)
                .setMessage(events.joinToString("\n\n") { it.describe() })
                .setPositiveButton(android.R.string.ok, listener)
                .show()
        }

        /**
         * Here OK only closes the dialog and the listener is tied to the back button; the
         * parameter order also differs from showCancelReminderDialog.
         */
        fun showInfoDialog(events: List<Builder>, listener: DialogInterface.OnClickListener, activity: Activity?) {
            AlertDialog.Builder(activity).setMessage(events.joinToString("\n\n") { it.describe() })
                .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
                .setNegativeButton(R.string.back, listener)
                .show()
        }
    }
}

object CalendarUtils {
    fun addEvent(context: Context?, id: Int, region: String, title: String, endDateTime: Date, identityUserId: String?) {
        if (context == null || !CalendarSupport.hasPermission(context)) return
        // Uses the first calendar the provider returns. With no calendars or a null cursor,
        // nothing is inserted.
        val calendarId = context.contentResolver.query(
            CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID), null, null, null
        )?.use { if (it.moveToFirst()) it.getLong(0) else null } ?: return
        val values = ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, calendarId)
            put(CalendarContract.Events.TITLE, title)
            // The description carries the key so that removeEvent can find this event again.
            put(CalendarContract.Events.DESCRIPTION, key(id, region, identityUserId))
            put(CalendarContract.Events.DTSTART, endDateTime.time)
            put(CalendarContract.Events.DTEND, endDateTime.time)
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        }
        context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, values)
    }

    fun removeEvent(context: Context?, id: Int, region: String, title: String, endDateTime: Date, identityUserId: String?) {
        if (context == null || !CalendarSupport.hasPermission(context)) return
        // Matching is by description alone, so every event carrying the key is deleted, including
        // duplicates from repeated adds.
        context.contentResolver.delete(
            CalendarContract.Events.CONTENT_URI, "${CalendarContract.Events.DESCRIPTION} = ?", arrayOf(key(id, region, identityUserId))
        )
    }

    /**
     * For example, region uk, id 42 and user abc give visit:uk:42:abc. A null user id is written
     * as the text null.
     */
    private fun key(id: Int, region: String, identityUserId: String?) = "visit:$region:$id:$identityUserId"
}
