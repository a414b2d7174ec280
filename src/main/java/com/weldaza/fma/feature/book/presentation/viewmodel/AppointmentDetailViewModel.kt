/*
 * Drives an appointment detail screen from a `scheduleItem` held in saved state. State starts as
 * `Bookable` and becomes `Visit` once a visit is loaded or booked; one-off outcomes go out through
 * a `Signal`. `book` checks login and start time locally, then the user's profile and billing via
 * the API, before booking. It maps the API's error codes to specific events. `refresh` needs a
 * visit id, and `requestCancel` and `cancelVisit` need a loaded visit.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import appointmentevent.AppointmentDetailEvent
import appointmentstate.AppointmentDetailState
import com.android.volley.NoConnectionError
import com.mindbodyonline.domain.VisitCancelStatus
import com.weldaza.fma.core.data.UserSession
import com.weldaza.fma.core.data.remote.BookingApi
import com.weldaza.fma.core.data.remote.apiError
import com.weldaza.fma.core.data.remote.model.AppointmentRequest
import com.weldaza.fma.core.functional.Signal
import com.weldaza.fma.exception.ApplicationException
import com.weldaza.fma.model.Appointment
import com.weldaza.fma.model.ScheduleItem
import com.weldaza.fma.util.DateTimeUtils
import kotlinx.coroutines.launch
import profilecompletion.ProfileCompletionStatus
import java.io.IOException
import java.util.Date

class AppointmentDetailViewModel(
    savedStateHandle: SavedStateHandle,
    private val api: BookingApi,
    private val session: UserSession,
) : ViewModel() {
    /**
     * The caller must put `scheduleItem` in the saved state; without it, construction throws.
     */
    private val scheduleItem: ScheduleItem = savedStateHandle["scheduleItem"]!!
    private val mutableState = MutableLiveData<AppointmentDetailState>(AppointmentDetailState.Bookable(scheduleItem))
    val state: LiveData<AppointmentDetailState> = mutableState
    private val mutableEvents = Signal<AppointmentDetailEvent>()
    val events: LiveData<AppointmentDetailEvent> = mutableEvents

    init {
        // Runs at construction, so an item that already carries a visitId loads its visit at once.
        refresh()
    }

    fun refresh() {
        // Prefers the loaded visit's id, then the item's visitId; with neither, it returns without
        // loading.
        val visitId = (state.value as? AppointmentDetailState.Visit)?.appointment?.id ?: scheduleItem.visitId ?: return
        viewModelScope.launch {
            try {
                showVisit(api.visit(visitId))
            } catch (e: Exception) {
                // An API code of `visitNotFound` becomes an `ApplicationException`; any other
                // failure is passed on unchanged.
                mutableEvents.value = AppointmentDetailEvent.VisitLoadFailed(
                    if (e.apiError() == "visitNotFound") ApplicationException("visitNotFound") else e
                )
            }
        }
    }

    fun book() {
        val item = state.value?.scheduleItem ?: return
        // A missing user id, or a start time not after now, posts an event and stops before any
        // network call; a start exactly at now counts as invalid.
        val userId = session.userId ?: return post(AppointmentDetailEvent.LoginRequired)
        if (!item.startDateTime.after(Date())) return post(AppointmentDetailEvent.InvalidTime)
        viewModelScope.launch {
            try {
                val user = api.user(userId)
                // Profile completeness is checked before the payment card, so a user missing both
                // gets only `ProfileIncomplete`.
                when {
                    !user.profileComplete -> post(AppointmentDetailEvent.ProfileIncomplete(ProfileCompletionStatus(user.canEditProfile, null, null)))
                    !user.hasPaymentCard -> post(AppointmentDetailEvent.MissingBilling)
                    else -> {
                        // Missing session type, staff or location are sent as 0. The booking goes
                        // to the selected family member when one is set, otherwise to the
                        // signed-in user.
                        val appointment = api.bookAppointment(
                            AppointmentRequest(
                                sessionTypeId = item.sessionType?.id ?: 0,
                                staffId = item.staff?.id?.toLong() ?: 0L,
                                locationId = item.location?.id ?: 0,
                                startDateTime = DateTimeUtils.formatDate(item.startDateTime),
                                userId = session.bookingFor.value?.id ?: userId
                            )
                        )
                        // State switches to `Visit` before the booked event is posted, so a
                        // reaction to the event already sees the visit.
                        showVisit(appointment)
                        post(AppointmentDetailEvent.AppointmentBooked(appointment))
                    }
                }
            } catch (e: Exception) {
                // With no API code, the failure is generic, and `error()` wraps IO failures as
                // `NoConnectionError`. `no_pricing_option` sends a draft built from the item, and
                // any unlisted code becomes `BookingFailed`.
                val code = e.apiError()
                post(
                    when (code) {
                        "no_pricing_option" -> AppointmentDetailEvent.OpenServices(draft(item, session.bookingFor.value?.id ?: userId))
                        "missing_billing" -> AppointmentDetailEvent.MissingBilling
                        "invalid_time" -> AppointmentDetailEvent.InvalidTime
                        "login_required", "unknown_user" -> AppointmentDetailEvent.LoginRequired
                        null -> error(e)
                        else -> AppointmentDetailEvent.BookingFailed(ApplicationException(code))
                    }
                )
            }
        }
    }

    fun requestCancel() {
        val visit = state.value as? AppointmentDetailState.Visit ?: return
        // Only `NOT_CANCELLABLE` blocks cancelling; any other status asks for confirmation.
        post(
            if (visit.cancelStatus == VisitCancelStatus.NOT_CANCELLABLE) AppointmentDetailEvent.LateCancelNotAllowed
            else AppointmentDetailEvent.CancelRequested
        )
    }

    fun cancelVisit() {
        val visit = state.value as? AppointmentDetailState.Visit ?: return
        viewModelScope.launch {
            try {
                api.cancelVisit(visit.appointment.id)
                post(AppointmentDetailEvent.CancelSucceeded)
            } catch (e: Exception) {
                post(if (e.apiError() == "late_cancel_not_allowed") AppointmentDetailEvent.LateCancelNotAllowed else error(e))
            }
        }
    }

    private fun showVisit(appointment: Appointment) {
        // Records the visit id on the item so `refresh` can reload it. A visit without a cancel
        // status is treated as `CANCELLABLE`.
        mutableState.value = AppointmentDetailState.Visit(
            scheduleItem.copy(visitId = appointment.id),
            appointment,
            appointment.cancelStatus ?: VisitCancelStatus.CANCELLABLE
        )
    }

    /**
     * Builds an unsaved `Appointment` with id 0 from the item's fields. It is used only for the
     * `OpenServices` event.
     */
    private fun draft(item: ScheduleItem, userId: Int) = Appointment(
        0L, null, item.sessionType, item.staff?.id?.toLong() ?: 0L, item.location?.id ?: 0, userId,
        item.startDateTime, item.endDateTime, null
    )

    private fun error(e: Exception) = AppointmentDetailEvent.Error(if (e is IOException) NoConnectionError(e) else e)

    private fun post(event: AppointmentDetailEvent) {
        // `Signal` is a `MutableLiveData`, so setting value needs the main thread; every caller
        // here runs on it or in `viewModelScope`.
        mutableEvents.value = event
    }
}
