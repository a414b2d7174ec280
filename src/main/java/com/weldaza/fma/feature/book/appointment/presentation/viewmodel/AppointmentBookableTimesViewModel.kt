package com.weldaza.fma.feature.book.appointment.presentation.viewmodel

import analytics.AnalyticsEvent
import analytics.AnalyticsScreen
import analytics.AnalyticsTracker
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.toLowerCase
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import appointments.BookableTimesResult
import appointments.BookableTimesUiState
import com.weldaza.fma.feature.book.appointment.domain.interactor.GetBookableTimes
import com.weldaza.fma.feature.location.domain.interactor.GetSiteSettings
import com.weldaza.fma.feature.staff.domain.interactor.GetAllStaff
import com.weldaza.fma.model.SessionType
import com.weldaza.fma.util.DateTimeUtils
import domain.Staff
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.Calendar
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import mapper.findStaff
import mapper.toScheduleItems
import mapper.toStaffIds
import params.BookableTimesParams
import screens.ScreenType
import staffdata.StaffResult

class AppointmentBookableTimesViewModel(
    savedStateHandle: SavedStateHandle,
    private val getAllStaff: GetAllStaff,
    private val getBookableTimes: GetBookableTimes,
    private val getSiteSettings: GetSiteSettings
) : ViewModel() {

    /**
     * Null when the "sessionType" entry is absent; each request then ends with an error state.
     */
    private val sessionType: SessionType? = savedStateHandle.get<SessionType>("sessionType")

    private val mutableUiState = MutableLiveData<BookableTimesUiState>()

    /** Appointment time list UI state*/
    internal val uiState: LiveData<BookableTimesUiState> = mutableUiState

    /**
     * Defaults to the current date and time until selectDate() is called.
     */
    private val mutableSelectedDate = MutableLiveData(Calendar.getInstance())

    /** Selected appointment date*/
    private val selectedDate: LiveData<Calendar> = mutableSelectedDate

    private val mutableSelectedStaff = MutableLiveData<List<Staff>>(emptyList())
    /** Selected staff members */
    internal val selectedStaff: LiveData<List<Staff>> = mutableSelectedStaff

    /** Indicates whether staff have been loaded from API */
    private var staffLoaded: Boolean = false
    /** Staff retrieved from API */
    private var staffList = emptyList<Staff>()
    /** Staff for display, sorted by display name */
    internal var displayedStaff = emptyList<Staff>()
    /**
     * Holds the single in-flight request so a new call can cancel it.
     */
    private var request: Job? = null

    init {
        // on init, get bookable time list and staff collection
        requestBookableTimes(true)
    }

    /**
     * Request bookable times and staff information
     *
     * @param requestStaff Request staff from API
     */
    private fun requestBookableTimes(requestStaff: Boolean) {
        // Loading is posted before the old job is cancelled, so the screen shows loading even if
        // the earlier job had already finished.
        mutableUiState.postValue(BookableTimesUiState.Loading)

        // Only the latest request may publish results; cancelling the previous job stops a stale
        // response from overwriting state for a newer date or staff selection.
        request?.cancel()
        request = viewModelScope.launch {
            // a session type with id 0 is treated as missing
            val sessionType = sessionType?.takeIf { it.id != 0 } ?: run {
                mutableUiState.postValue(BookableTimesUiState.Error("Session type not available"))

                return@launch
            }

            val selectedDateTime = selectedDate.value ?: run {
                mutableUiState.postValue(BookableTimesUiState.Error("Selected date time can not be null"))

                return@launch
            }

            // end of the range is seven days after the selected date
            val endDate = selectedDateTime.clone() as Calendar
            // The end is midnight of the seventh day after the selected date, e.g. 10 March 15:30
            // gives 17 March 00:00. Seconds and milliseconds keep their values.
            endDate[Calendar.HOUR_OF_DAY] = 0
            endDate[Calendar.MINUTE] = 0
            endDate.add(Calendar.DAY_OF_MONTH, 7)

            // request staff information from API
            val staffDeferredResult = if (requestStaff) {
                // Staff and bookable times are fetched concurrently, and both are awaited before
                // either result is used.
                async { getAllStaff.invoke() }
            } else null

            // request bookable time from API
            val bookableTimeDeferredResult = async {
                getBookableTimes.invoke(
                    param = BookableTimesParams(
                        sessionType = sessionType,
                        startDate = DateTimeUtils.formatDate(selectedDateTime.time),
                        endDate = DateTimeUtils.formatDate(endDate.time),
                        staffId = selectedStaff.value?.toStaffIds()
                    )
                )
            }

            val staffResult = staffDeferredResult?.await()
            val bookableTimeResult = bookableTimeDeferredResult.await()

            // A staff failure discards the bookable times too. staffLoaded stays false, so
            // refresh() and selectDate() ask for staff again.
            if (requestStaff) {
                // set staff information if returned from API
                if (staffResult is StaffResult.Success) {
                    staffLoaded = true
                    staffList = staffResult.staff
                } else {
                    staffLoaded = false
                    mutableUiState.postValue(BookableTimesUiState.Error("Staff list not retrieved"))

                    return@launch
                }
            }

            when (bookableTimeResult) {
                is BookableTimesResult.Success -> {
                    // displayedStaff is rebuilt only with a fresh staff fetch, so filtering by
                    // selected staff does not shrink the list of staff to choose from.
                    if (requestStaff) {
                        // staff of the bookable times, sorted by display name
                        displayedStaff = bookableTimeResult.bookableTimes.findStaff(staffList).sortedBy {
                            // Sorting on the lowercased name keeps the order case-insensitive in
                            // the current locale.
                            it.displayName.toLowerCase(Locale.current)
                        }
                    }

                    mutableUiState.postValue(
                        // update UI with the list of appointments
                        BookableTimesUiState.Success(
                            appointments = bookableTimeResult.bookableTimes.toScheduleItems(
                                sessionType = sessionType,
                                staffList = staffList,
                                allowBuffer = getSiteSettings.invoke().allowBuffer
                            )
                                .sortedBy { it.localStartDateTime }
                        )
                    )
                }

                is BookableTimesResult.Error -> {
                    mutableUiState.postValue(BookableTimesUiState.Error(bookableTimeResult.message))
                }
            }
        }
    }

    /**
     * Triggers a new request to retrieve bookable times, requesting staff again
     * only if they have not been loaded yet.
     */
    fun refresh() {
        // refresh staff only if it has not been initialized
        requestBookableTimes(!staffLoaded)
    }

    /**
     * Updates the selected staff members and triggers a request for bookable times.
     *
     * The selection is stored in [selectedStaff].
     *
     * @param staff The list of selected staff members.
     */
    fun selectStaff(staff: List<Staff>?) {
        // The value is set synchronously, so the request below reads the new selection. A null
        // list clears the selection.
        mutableSelectedStaff.value = staff.orEmpty()

        // request bookable times for the selected staff member
        requestBookableTimes(false)

        AnalyticsTracker.logStaffSelected(
            eventType = AnalyticsEvent.eventType(),
            screen = ScreenType.APPOINTMENT_TIMES.value,
            selected = selectedStaff.value?.size ?: 0,
            totalOptions = staffList.size
        )
    }

    /**
     * Updates the selected date and triggers a request for bookable times.
     *
     * The date is parsed from the given string format and stored in [selectedDate].
     *
     * @param stringDate The selected date in string format.
     */
    fun selectDate(stringDate: String?) {
        if (!stringDate.isNullOrEmpty()) {
            // request bookable times for the selected date
            mutableSelectedDate.value = DateTimeUtils.parseCalendar(stringDate)
            // Staff is fetched again only if an earlier attempt failed.
            requestBookableTimes(!staffLoaded)

            // calculate the number of days offset from today - 1 means tomorrow, etc.
            val today = LocalDate.now()
            val selectedDate = mutableSelectedDate.value!!
            // LocalDate.parse expects ISO yyyy-MM-dd and throws on other formats. Today 10 March
            // and selected 12 March gives 2. Past dates give negative values.
            val daysInFuture = ChronoUnit.DAYS.between(today, LocalDate.parse(stringDate)).toInt()
            // Day names are sent to analytics in lowercase English, whatever the device locale.
            val displayDay = when (selectedDate[Calendar.DAY_OF_WEEK]) {
                Calendar.SUNDAY -> "sunday"
                Calendar.MONDAY -> "monday"
                Calendar.TUESDAY -> "tuesday"
                Calendar.WEDNESDAY -> "wednesday"
                Calendar.THURSDAY -> "thursday"
                Calendar.FRIDAY -> "friday"
                Calendar.SATURDAY -> "saturday"
                else -> null
            }

            AnalyticsTracker.logDateSelected(
                eventType = AnalyticsEvent.eventType(),
                screen = AnalyticsScreen.current().screenName,
                screenType = ScreenType.APPOINTMENT_TIMES.value,
                daysInFuture = daysInFuture,
                displayDay = displayDay
            )
        }
    }

    companion object
}
