/*
 * Turns a class entity, its capacity and an enrollment flag into display-ready LiveData for a
 * class header, and adds that class to a user calendar. The setters post values into three private
 * holders; mapped LiveData derive the text fields, and each MediatorLiveData keeps the latest
 * value from each of its sources in local variables and recomputes its output whenever any source
 * emits. Until a source has emitted, its variables keep their false or zero defaults.
 * addToCalendar reads the current class value, so setClassData must have been delivered first.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import calendarsync.CalendarRequest
import classcapacity.Capacity
import com.weldaza.fma.core.functional.Outcome
import com.weldaza.fma.core.functional.Signal
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.feature.book.BookingStatus
import com.weldaza.fma.feature.book.domain.interactor.AddClassesToCalendar
import com.weldaza.fma.feature.book.domain.interactor.GetUserCalendars
import com.weldaza.fma.feature.familyaccounts.domain.interactor.HasRelatedUsers
import com.weldaza.fma.feature.profile.domain.interactor.GetIdentityUserFirstName
import com.weldaza.skyhighstudios.R
import dateformat.displayLocale
import dateformat.formatDate
import dateformat.formatDay
import dateformat.formatTime
import entities.BookableItem
import entities.ClassEntity
import entities.DateTimeValue
import entities.EnrollmentState
import entities.TextResource
import kotlinx.coroutines.launch

class ClassHeaderViewModel(
    private val sharedCalendarEnabled: MediatorLiveData<Boolean>,
    private val getUserCalendars: GetUserCalendars,
    private val addClassesToCalendar: AddClassesToCalendar,
    private val hasRelatedUsers: HasRelatedUsers,
    private val getIdentityUserFirstName: GetIdentityUserFirstName,
) : ViewModel() {

    companion object

    private val classData = MutableLiveData<ClassEntity>()
    private val enrollment = MutableLiveData<Boolean>()
    private val capacity = MutableLiveData<Capacity>()
    private val calendarAddedSignal = Signal<Boolean>()

    val calendarAdded: LiveData<Boolean> = calendarAddedSignal
    val name: LiveData<String> = classData.map { it.name }
    val date: LiveData<String> = classData.map { dateText(it.classTime) }
    val time: LiveData<String> = classData.map { timeText(it.classTime) }
    val duration: LiveData<String> = classData.map { it.duration }
    val room: LiveData<String> = classData.map { resourceName(it.room) }
    val livestreamIconRes = R.drawable.ic_livestream
    val shouldShowLivestream: LiveData<Boolean> = classData.map { it.isLivestream }
    val shouldShowDuration: LiveData<Boolean> = capacity.map { it.showDuration }

    /**
     * True only when capacity says to show the duration and the room is plain text. For example,
     * showDuration true but room not TextResource.Text gives false.
     */
    val shouldShowRoom = MediatorLiveData<Boolean>().apply {
        var durationNeedsSpan = false
        var roomNeedsSpan = false
        fun updateValue() {
            value = (durationNeedsSpan && roomNeedsSpan)
        }

        addSource(capacity) { capacity ->
            durationNeedsSpan = capacity.showDuration
            updateValue()
        }

        addSource(classData) { classData ->
            roomNeedsSpan = (classData.room is TextResource.Text)
            updateValue()
        }
    }

    /**
     * Enrollment maps to Booked or NotBooked by isBooked, Waitlist carries its position, and any
     * other state clears the chip to null.
     */
    val bookingStatusChip = MediatorLiveData<BookingStatus?>().apply {
        var status: BookingStatus? = null
        addSource(classData) { classData ->
            status = when (val enrollmentStatus = classData.enrollmentState) {
                is EnrollmentState.Enrollment ->
                    if (enrollmentStatus.isBooked) BookingStatus.Booked else BookingStatus.NotBooked
                is EnrollmentState.Waitlist -> BookingStatus.Waitlisted(enrollmentStatus.position)
                else -> null
            }
            value = status
        }
    }

    val spotsStatusChip = MediatorLiveData<BookingStatus?>().apply {
        var hasWaitlistCapacity = false
        var hasClassCapacity = false
        var showSpots = false
        var availability = 0
        var total = 0
        fun updateValue() {
            // Spots appear only when there is no waitlist, the class is not full and capacity asks
            // for spots. For example, hasWaitlist false, isFull false, showSpots true, available 3
            // and total 10 gives Spots(3, 10). Any other mix gives null.
            value = if (!hasWaitlistCapacity && !hasClassCapacity && showSpots) {
                BookingStatus.Spots(availability, total)
            } else {
                null
            }
        }

        addSource(capacity) { capacity ->
            hasWaitlistCapacity = capacity.hasWaitlist
            showSpots = capacity.showSpots
            availability = capacity.available
            total = capacity.total
            updateValue()
        }

        addSource(classData) { classData ->
            hasClassCapacity = classData.isFull
            updateValue()
        }
    }

    val shouldShowAddToCalendar = MediatorLiveData<Boolean>().apply {
        var isBooked = false
        var isEnrollment = false
        var capacityFull = false
        var waitlistFull = false
        var calendarEnabled = false
        fun updateValue() {
            // The inner expression reduces to waitlistFull when isEnrollment is true and to
            // capacityFull when it is false. The button therefore shows when the class is booked
            // or that flag is false, and always only with calendars enabled. For example, not
            // booked, enrollment and waitlist full gives false.
            value = (isBooked || !((isEnrollment || capacityFull) && (!isEnrollment || waitlistFull))) &&
                calendarEnabled
        }

        addSource(classData) { classData ->
            isBooked = classData.isBooked
            updateValue()
        }
        addSource(enrollment) { enrollment ->
            isEnrollment = enrollment
            updateValue()
        }
        addSource(capacity) { capacity ->
            capacityFull = capacity.isFull
            waitlistFull = capacity.isWaitlistFull
            updateValue()
        }
        addSource(sharedCalendarEnabled) { enabled ->
            calendarEnabled = enabled
            updateValue()
        }
    }

    /**
     * Non-text and null resources both give an empty string.
     */
    private fun resourceName(resource: TextResource?) = when (resource) {
        is TextResource.Text -> resource.text
        else -> ""
    }

    private fun dateText(value: DateTimeValue): String = when (value) {
        is DateTimeValue.DateOnly -> formatDate(value.date, displayLocale())
        is DateTimeValue.DateAndTime -> formatDay(value.dateTime, displayLocale())
    }

    // Only a date is known for DateOnly, so the time is shown as "TBD"
    private fun timeText(value: DateTimeValue): String = when (value) {
        is DateTimeValue.DateOnly -> "TBD"
        is DateTimeValue.DateAndTime -> formatTime(value.dateTime)
    }

    // Setters

    fun setClassData(entity: ClassEntity) {
        // postValue delivers on the main thread later, so classData.value may still hold the old
        // entity right after this call. If several posts happen before delivery, only the last one
        // is dispatched.
        classData.postValue(entity)
    }

    fun setCapacity(entity: Capacity) {
        capacity.postValue(entity)
    }

    fun setEnrollment(isEnrollment: Boolean) {
        enrollment.postValue(isEnrollment)
    }

    fun signalAddedToCalendar() {
        calendarAddedSignal.postValue(true)
    }

    fun addToCalendar(
        calendarId: Long,
        callback: (Outcome<Boolean>) -> Unit,
    ) {
        viewModelScope.launch {
            // The first name is fetched only when related users exist. Otherwise the request
            // carries null.
            val hasMultipleUsers = hasRelatedUsers()
            val userFirstName = if (hasMultipleUsers) getIdentityUserFirstName() else null
            val addResult = SuspendComposeResult {
                // If no class data has been delivered yet, this block throws instead of building a
                // request.
                val value = classData.value
                    ?: throw IllegalStateException("Class data is null")

                val request = CalendarRequest(
                    calendarId = calendarId,
                    calendarEvents = listOf(value),
                    userFirstNameOrNull = userFirstName
                )
                // The result is true when the interactor returns at least one item, and false when
                // it returns an empty list.
                addClassesToCalendar(request).isNotEmpty()
            }
            // The callback runs inside viewModelScope, so it is skipped if the ViewModel is
            // cleared before the work finishes.
            callback(addResult)
        }
    }

    fun getCalendars(
        callback: (List<BookableItem>) -> Unit,
    ) {
        viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, so the callback receives the calendars
            // on the main thread. The callback is not invoked if the scope is cancelled first.
            callback(getUserCalendars())
        }
    }
}
