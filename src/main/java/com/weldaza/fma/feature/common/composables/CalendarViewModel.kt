/*
 * Holds a four-week strip of calendar days, starting at the first day of the current week as the
 * device locale counts it, along with the selected date and a selected index. Each week is a map
 * from date to CalendarDay. setSelectedDate and setClassIndicators rebuild every week through
 * update and post the new list, so observers of calendarDays get one emission per change.
 */
package com.weldaza.fma.feature.common.composables

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.weldaza.fma.util.firstDayOfWeek
import java.time.LocalDate

data class CalendarDay(val isSelected: Boolean = false, val hasClasses: Boolean = false)

class CalendarViewModel : ViewModel() {
    private val selectedDate = MutableLiveData(LocalDate.now())
    /**
     * Built once at creation. With WEEKS = 4 this gives 4 maps of 7 dates each, and only today's
     * entry starts selected. selectedDate must be declared above this so that its value is already
     * set here.
     */
    private val days = MutableLiveData(
        (0L until WEEKS).map { week ->
            val start = LocalDate.now().firstDayOfWeek().plusWeeks(week)
            (0L until 7L).associate { start.plusDays(it) to CalendarDay(isSelected = start.plusDays(it) == selectedDate.value) }
        }
    )

    var selectedIndex = 0
        private set

    fun calendarDays(): LiveData<List<Map<LocalDate, CalendarDay>>> = days

    fun selectedDate(): LiveData<LocalDate> = selectedDate

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    fun setSelectedDate(date: LocalDate) {
        selectedDate.value = date
        update { day, value -> value.copy(isSelected = day == date) }
    }

    fun setClassIndicators(classes: Map<LocalDate, Boolean>) {
        // Days missing from classes keep their current hasClasses value.
        update { day, value -> classes[day]?.let { value.copy(hasClasses = it) } ?: value }
    }

    private fun update(change: (LocalDate, CalendarDay) -> CalendarDay) {
        days.value = days.value.orEmpty().map { week -> week.mapValues { (day, value) -> change(day, value) } }
    }

    private companion object {
        const val WEEKS = 4L
    }
}
