package calendarsync

import entities.ClassEntity

/** Classes to add to one of the user's calendars; the name is added when booking for several users. */
data class CalendarRequest(
    val calendarId: Long,
    val calendarEvents: List<ClassEntity>,
    val userFirstNameOrNull: String?
)
