/*
 * Models the appointment detail screen as either a slot that can be booked or an existing visit.
 * Both expose a ScheduleItem; only Visit adds the booked Appointment and its cancel status.
 */
package appointmentstate

import com.mindbodyonline.domain.VisitCancelStatus
import com.weldaza.fma.model.Appointment
import com.weldaza.fma.model.ScheduleItem

sealed class AppointmentDetailState {
    abstract val scheduleItem: ScheduleItem

    data class Bookable(override val scheduleItem: ScheduleItem) : AppointmentDetailState()

    data class Visit(
        override val scheduleItem: ScheduleItem,
        val appointment: Appointment,
        val cancelStatus: VisitCancelStatus
    ) : AppointmentDetailState()
}
