/*
 * Turns bookable times from the API into schedule items and staff lists. Staff ids are widened to
 * Long to match a time's staffId. A time whose staff is missing from the list gets a null staff.
 */
package mapper

import com.weldaza.fma.core.data.remote.model.BookableTime
import com.weldaza.fma.model.ScheduleItem
import com.weldaza.fma.model.SessionType
import com.weldaza.fma.util.DateTimeUtils
import domain.Staff
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Keeps the order and entries of staffList, keeping those whose id appears in any time.
 */
fun List<BookableTime>.findStaff(staffList: List<Staff>): List<Staff> {
    val ids = map { it.staffId }.toSet()
    return staffList.filter { it.id.toLong() in ids }
}

/** The times as schedule items; the end includes the studio's buffer only when the studio allows it. */
fun List<BookableTime>.toScheduleItems(sessionType: SessionType, staffList: List<Staff>, allowBuffer: Boolean) = map {
    val start = DateTimeUtils.parseDate(it.startDateTime)
    // Without a buffer, the end is the start plus the session length, whatever endDateTime says: a
    // 10:00 start with 45 minutes gives 10:45.
    ScheduleItem(
        id = null,
        sessionType = sessionType,
        staff = staffList.firstOrNull { staff -> staff.id.toLong() == it.staffId },
        location = it.location,
        startDateTime = start,
        endDateTime = if (allowBuffer) DateTimeUtils.parseDate(it.endDateTime)
        else Date(start.time + TimeUnit.MINUTES.toMillis(sessionType.durationMinutes.toLong()))
    )
}

fun List<Staff>.toStaffIds(): List<Long> = map { it.id.toLong() }

object StaffInfoMapper {
    /**
     * Takes initials from the names present: first name Ann with no last name gives "A", and empty
     * or missing names give "".
     */
    fun initials(staff: Staff) =
        listOfNotNull(staff.firstName, staff.lastName).mapNotNull { it.firstOrNull()?.uppercaseChar() }.joinToString("")

    fun imageUri(staff: Staff): String? = staff.imageUrl
}
