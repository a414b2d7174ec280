/*
 * Bundles a calendar id, the class events to write to it, and an optional first name for the user.
 */
package calendarsync

import entities.ClassEntity

data class CalendarRequest(
    val calendarId: Long,
    val calendarEvents: List<ClassEntity>,
    val userFirstNameOrNull: String?
)
