// Stand-in for the device calendar (CalendarContract's provider) in runs and tests: calendars and events kept in memory.
package com.weldaza.fma.stubs

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events

class CalendarProviderStandIn : ContentProvider() {
    val calendars = mutableListOf<Map<String, Any?>>(
        mapOf(Calendars._ID to 1L, Calendars.CALENDAR_DISPLAY_NAME to "Personal"),
        mapOf(Calendars._ID to 2L, Calendars.CALENDAR_DISPLAY_NAME to "Work")
    )
    val events = mutableListOf<Map<String, Any?>>()

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor {
        val rows = rows(uri).filter { matches(it, selection, args) }
        val columns = projection ?: rows.flatMap { it.keys }.distinct().toTypedArray()
        return MatrixCursor(columns).apply { rows.forEach { row -> addRow(columns.map { row[it] }) } }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val id = rows(uri).size + 1L
        rows(uri) += values!!.keySet().associateWith { values.get(it) } + (Events._ID to id)
        return Uri.withAppendedPath(uri, id.toString())
    }

    override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int {
        val before = rows(uri).size
        rows(uri).removeAll { matches(it, selection, args) }
        return before - rows(uri).size
    }

    /**
     * Changes nothing and always reports 0 rows, whereas the system calendar provider applies the
     * values to the matching rows and returns their count.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    override fun getType(uri: Uri): String? = null

    private fun rows(uri: Uri) = if (uri.path.orEmpty().startsWith("/calendars")) calendars else events

    // Selections of the form "column = ?" only
    private fun matches(row: Map<String, Any?>, selection: String?, args: Array<String>?) =
        selection == null || row[selection.substringBefore("=").trim()]?.toString() == args?.firstOrNull()
}
