package com.weldaza.fma.feature.book.classes

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.feature.book.classes.domain.interactor.GetClasses
import com.weldaza.fma.util.firstDayOfWeek
import com.weldaza.fma.util.lastDayOfWeek
import com.weldaza.fma.util.toMidnight
import com.weldaza.fma.util.toStart
import entities.ClassEntity
import entities.DateTimeValue
import formatters.isoDateTimeFormatter
import requests.ClassesRequest
import kotlinx.coroutines.launch
import states.BookClassesState
import states.ClassesResult
import java.time.LocalDate

class BookClassesViewModel(private val interactor: GetClasses) : ViewModel() {

    var classIds: List<Int>? = null

    private val mutableStatus = MutableLiveData<BookClassesState>(BookClassesState.Loading)
    val status: LiveData<BookClassesState> = mutableStatus

    internal val classesByDate: MutableMap<LocalDate, List<ClassEntity>?> = mutableMapOf()
    var displayedClasses: Map<LocalDate, List<ClassEntity>> = mutableMapOf()
        set(newToDisplay) {
            field = newToDisplay
            // Every assignment posts Displayed; postValue allows calls from any thread.
            mutableStatus.postValue(BookClassesState.Displayed)
        }

    var selectedClassIndex = 0
        private set

    /**
     * Adds a null entry to the classesByDate Map for all days that weren't returned
     * by the server.
     * For example, if the fetch date range includes 7 days, but the results only have classes on
     * 3 of those days, this function will add the other 4 days to the classesByDate Map to
     * represent the fact that there are no classes scheduled for those days.
     */
    private fun addEmptyDaysInRange(startDate: LocalDate, endDate: LocalDate) {
        var currentDay = startDate
        // A do-while always handles startDate, even if endDate is earlier. Days already present
        // keep their lists; a null value means no classes that day.
        do {
            if (!classesByDate.containsKey(currentDay)) {
                classesByDate[currentDay] = null
            }
            currentDay = currentDay.plusDays(1)
        } while (currentDay <= endDate)

        classesByDate.toSortedMap()
    }

    private fun mergeClasses(newClassList: Map<LocalDate, List<ClassEntity>>) {
        for (newClass in newClassList) {
            when {
                // A day that is already stored has its whole list replaced by the new one, not
                // appended to.
                classesByDate.containsKey(newClass.key) -> {
                    // TODO: merge list?
                    classesByDate.replace(newClass.key, newClass.value)
                }
                else -> {
                    // add to map
                    classesByDate[newClass.key] = newClass.value
                }
            }
        }
    }


    /**
     * Gets classes for the week of the selectedDate; when the selectedDate is today, from today
     * through the end of the following week
     */
    fun fetchClasses(selectedDate: LocalDate?) {

        mutableStatus.postValue(BookClassesState.Loading)

        val isToday = (selectedDate == LocalDate.now())
        // A null selectedDate makes isToday false and starts from today itself, not from its
        // week's first day.
        val startDate: LocalDate = when {
            isToday -> {
                if (selectedDate != null) selectedDate else LocalDate.now()
            }
            else -> selectedDate?.firstDayOfWeek() ?: LocalDate.now()
        }
        // lastDayOfWeek().plusDays(1) lands on the first day of the next week, so the second
        // lastDayOfWeek() ends that following week.
        val endDate: LocalDate = when {
            // For today, fetch through the end of the following week
            isToday -> startDate.lastDayOfWeek().plusDays(1).lastDayOfWeek()
            else -> startDate.lastDayOfWeek()
        }


        viewModelScope.launch {
            val request = ClassesRequest(
                classIds = classIds,
                startDateTime = startDate.toStart().format(isoDateTimeFormatter),
                endDateTime = endDate.toMidnight().format(isoDateTimeFormatter)
            )
            val result = interactor.execute(request)
            when (result) {
                is ClassesResult.Success -> {
                    val newClassesByDate = mutableMapOf<LocalDate, MutableList<ClassEntity>?>()

                    result.classes.forEach {
                        val classDate = when (val dateTimeValue = it.classTime) {
                            is DateTimeValue.DateAndTime -> dateTimeValue.dateTime.toLocalDate()
                            is DateTimeValue.DateOnly -> dateTimeValue.date
                        }
                        // DateAndTime keeps only its date part, so every class is filed under its
                        // calendar day and classes at different times on one day share a list.
                        newClassesByDate.getOrPut(classDate, ::mutableListOf)?.add(it)
                    }

                    mergeClasses(newClassesByDate as Map<LocalDate, List<ClassEntity>>)

                    addEmptyDaysInRange(startDate, endDate)

                    // Success is posted only after merging and filling empty days, so observers
                    // read the complete classesByDate.
                    mutableStatus.postValue(BookClassesState.Success)
                }
                is ClassesResult.Error -> {
                    // On error, classesByDate keeps whatever earlier fetches stored.
                    mutableStatus.postValue(BookClassesState.Error(result.message))
                }
            }
        }

    }

    fun postStatus(status: BookClassesState) {
        mutableStatus.postValue(status)
    }

    fun setStatus(status: BookClassesState) {
        // Must run on the main thread; postStatus can be called from any thread.
        mutableStatus.value = status
    }

    /**
     * Selects the first bookable class on that date; it falls back to 0 when the date is missing,
     * null, or has no bookable class.
     */
    fun selectDefaultClassIndex(date: LocalDate) {
        var index = 0

        val classesList = classesByDate[date]
        if (classesList != null) {
            classesList.forEach {
                if (it.isBookable()) {
                    selectedClassIndex = index
                    return
                }
                index++
            }
        }
        selectedClassIndex = 0
    }

}
