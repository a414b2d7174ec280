/*
 * Shows the fragment's calendar days in a horizontal calendar; a tap on a day stores the index and
 * date in the shared calendar view model, sets the fragment's scroll flag and logs an analytics
 * event.
 */
package com.weldaza.fma.feature.book.classes

import analytics.AnalyticsFeature
import analytics.AnalyticsScreen
import analytics.AnalyticsTracker
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.toLowerCase
import com.weldaza.fma.feature.common.composables.HorizontalCalendarView
import tracking.ActionType
import java.time.LocalDate
import java.time.temporal.ChronoUnit

internal class BookClassesFragmentOnCreateViewClosure5x1x1x1x1x1(
    private val fragment: BookClassesFragment
) {

    @Composable
    operator fun invoke() {
        // Observed as Compose state so the calendar redraws when the list changes; it is null
        // until the data first emits.
        val datesOfMonth by fragment.calendarViewModel.calendarDays()
            .observeAsState()

        // The analytics index counts whole days from today to the tapped date, so tapping three
        // days ahead gives 3 and a past date gives a negative number; the day is the weekday name
        // in lower case, such as thursday.
        HorizontalCalendarView(
            pages = datesOfMonth,
            onClick = { index, date ->
                fragment.calendarViewModel.setSelectedIndex(index)
                fragment.calendarViewModel.setSelectedDate(date)
                fragment.shouldScroll = true
                AnalyticsTracker.trackDateSelected(
                    feature = AnalyticsFeature.classes(),
                    screen = AnalyticsScreen.bookClasses().value(),
                    type = ActionType.select(),
                    index = ChronoUnit.DAYS.between(LocalDate.now(), date).toInt(),
                    day = date.dayOfWeek.name.toLowerCase(Locale.current)
                )
            }
        )
    }
}
