/*
 * Holds rules for classes: whether one can still be booked, and which days of a week have classes.
 */
package com.weldaza.fma.feature.book.classes

import androidx.lifecycle.Observer
import com.weldaza.fma.util.firstDayOfWeek
import entities.ClassEntity
import entities.DateTimeValue
import java.time.LocalDate
import java.time.LocalDateTime

fun ClassEntity.isBookable(): Boolean {
    // A timed class must start after now, while a date-only class still counts on its own day.
    val notStarted = when (val time = classTime) {
        is DateTimeValue.DateAndTime -> time.dateTime.isAfter(LocalDateTime.now())
        is DateTimeValue.DateOnly -> !time.date.isBefore(LocalDate.now())
    }
    return notStarted && !isFull && !isBooked && enrollmentState !is entities.EnrollmentState.Waitlist
}

fun classStatusFor(classes: Map<LocalDate, List<ClassEntity>>, date: LocalDate): Map<LocalDate, Boolean> {
    val start = date.firstDayOfWeek()
    // Builds seven entries from the week start given by firstDayOfWeek. A day is true when it has
    // at least one class, and days missing from the map are false.
    return (0L until 7L).map { start.plusDays(it) }.associateWith { classes[it].orEmpty().isNotEmpty() }
}

class LiveDataObserver<T>(private val onValue: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) = onValue(value)
}
