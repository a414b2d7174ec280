/*
 * Holds one scheduled session with its optional type, staff and location, and its start and end
 * times.
 */
package com.weldaza.fma.model

import domain.Staff
import java.io.Serializable
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date

data class ScheduleItem(
    val id: Int?,
    val sessionType: SessionType?,
    val staff: Staff?,
    val location: Location?,
    val startDateTime: Date,
    val endDateTime: Date,
    val visitId: Long? = null
) : Serializable {
    /**
     * Recomputed on each read from startDateTime in the device's current time zone, so it shifts
     * if that zone changes.
     */
    val localStartDateTime: LocalDateTime
        get() = LocalDateTime.ofInstant(startDateTime.toInstant(), ZoneId.systemDefault())
}
