/*
 * Lists the one-off outcomes of the appointment detail screen as a sealed hierarchy, so a when
 * over them can be exhaustive. Variants with data hold the booked or opened Appointment, the
 * profile completion status, or the Throwable behind a failure. The others are singletons with no
 * payload.
 */
package appointmentevent

import com.weldaza.fma.model.Appointment
import profilecompletion.ProfileCompletionStatus

sealed class AppointmentDetailEvent {
    data class AppointmentBooked(val appointment: Appointment) : AppointmentDetailEvent()
    object CancelRequested : AppointmentDetailEvent()
    object CancelSucceeded : AppointmentDetailEvent()
    object MissingBilling : AppointmentDetailEvent()
    data class ProfileIncomplete(val status: ProfileCompletionStatus) : AppointmentDetailEvent()
    data class OpenServices(val appointment: Appointment) : AppointmentDetailEvent()
    object LoginRequired : AppointmentDetailEvent()
    object InvalidTime : AppointmentDetailEvent()
    data class BookingFailed(val error: Throwable) : AppointmentDetailEvent()
    object LateCancelNotAllowed : AppointmentDetailEvent()
    data class VisitLoadFailed(val error: Throwable) : AppointmentDetailEvent()
    data class Error(val error: Throwable) : AppointmentDetailEvent()
}
