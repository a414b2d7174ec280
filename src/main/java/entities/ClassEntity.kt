/*
 * Models a scheduled class together with the small value types it uses; id and location are
 * private and read through methods.
 */
package entities

data class ClassEntity(
    private val id: Long,
    val name: String,
    val classTime: DateTimeValue,
    val duration: String,
    val room: TextResource?,
    val isLivestream: Boolean,
    val enrollmentState: EnrollmentState,
    val staffId: Long,
    val staffName: String,
    val isSubstitute: Boolean,
    val capacity: Int,
    val booked: Int,
    val waitlistCapacity: Int,
    val waitlisted: Int,
    private val location: ClassLocation
) {
    /**
     * True only for an Enrollment marked booked; a Waitlist state is never booked.
     */
    val isBooked: Boolean get() = (enrollmentState as? EnrollmentState.Enrollment)?.isBooked == true
    /**
     * Counts waitlist fields for nothing: 12 booked of capacity 12 is full, and a capacity of 0 is
     * always full.
     */
    val isFull: Boolean get() = booked >= capacity

    fun id() = id
    fun location() = location
}

class ClassLocation(private val siteId: Int, val locationId: Int) {
    fun siteId() = siteId
}

sealed class DateTimeValue {
    data class DateAndTime(val dateTime: java.time.LocalDateTime) : DateTimeValue()
    data class DateOnly(val date: java.time.LocalDate) : DateTimeValue()
}

sealed class EnrollmentState {
    data class Enrollment(val isBooked: Boolean) : EnrollmentState()
    data class Waitlist(val position: Int) : EnrollmentState()
}

sealed class TextResource {
    data class Text(val text: String) : TextResource()
}

data class BookableItem(private val id: Long, val name: String) {
    fun item() = id
}
