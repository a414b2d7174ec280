/*
 * Renders a swipeable calendar strip: a pager shows one page per week map, and each page lays out
 * that map's dates in a row, labelling each one with a weekday abbreviation or a "today" string.
 * HorizontalCalendarView picks the label order from the week start found for today and resolves
 * all strings. It then hands them to HorizontalCalendarPage, which pairs each map entry with the
 * label at the same index. A tap reports the page index together with the tapped date.
 */
package com.weldaza.fma.feature.common.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.weldaza.fma.util.firstDayOfWeek
import com.weldaza.skyhighstudios.R
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.Calendar

/**
 * Used when the week does not start on Monday; label i goes to the i-th entry of a page's map.
 */
private val sundayFirstDayLabels =
    listOf(
        R.string.sunday_two_letter_short,
        R.string.monday_two_letter_short,
        R.string.tuesday_two_letter_short,
        R.string.wednesday_two_letter_short,
        R.string.thursday_two_letter_short,
        R.string.friday_two_letter_short,
        R.string.saturday_two_letter_short,
    )

private val mondayFirstDayLabels =
    listOf(
        R.string.monday_two_letter_short,
        R.string.tuesday_two_letter_short,
        R.string.wednesday_two_letter_short,
        R.string.thursday_two_letter_short,
        R.string.friday_two_letter_short,
        R.string.saturday_two_letter_short,
        R.string.sunday_two_letter_short,
    )

/**
 * Horizontal pager with one page per entry of [pages]; each page renders its days using
 * [HorizontalCalendarDay]. The day labels start with Monday when the locale's week
 * does, otherwise with Sunday.
 */
@Composable
fun HorizontalCalendarView(
    pages: List<Map<LocalDate, CalendarDay>>?,
    onClick: (pageIndex: Int, date: LocalDate) -> Unit,
) {
    val today = LocalDate.now()
    // Compares the weekday of firstDayOfWeek() for today against Monday; any other result selects
    // the Sunday-first list.
    val mondayFirst =
        today.firstDayOfWeek().dayOfWeek == DayOfWeek.MONDAY

    val labelIds = if (mondayFirst) mondayFirstDayLabels else sundayFirstDayLabels
    // Labels are resolved once here during composition and shared by every page, instead of inside
    // each page's lambda.
    val daysOfWeekStringList = labelIds.map { stringResource(it) }
    val todayString = stringResource(R.string.today)

    // A null pages list gives a page count of zero, so the pager shows no pages.
    val pagerState =
        rememberPagerState(initialPage = 0, pageCount = { pages?.size ?: 0 })

    HorizontalPager(
        state = pagerState,
        modifier = Modifier.background(MaterialTheme.colors.surface),
    ) { page ->
        val weekMap = pages?.get(page) ?: emptyMap()
        HorizontalCalendarPage(
            map = weekMap,
            daysOfWeekStringList = daysOfWeekStringList,
            todayString = todayString,
            onClick = remember(onClick, page) { { date: LocalDate -> onClick(page, date) } },
        )
    }
}

@Composable
internal fun HorizontalCalendarPage(
    map: Map<LocalDate, CalendarDay>,
    daysOfWeekStringList: List<String>,
    todayString: String,
    onClick: (LocalDate) -> Unit = {},
) {
    val entries = map.entries
    Row(
        modifier =
            Modifier
                .padding(horizontal = 8.dp, vertical = 16.dp)
                .fillMaxWidth()
                .background(MaterialTheme.colors.surface),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // Labels are matched by position, so the map's iteration order must follow the weekday
        // order. For example, with the Monday-first list the third entry gets the Wednesday label.
        for ((index, entry) in entries.withIndex()) {
            HorizontalCalendarDay(
                date = entry.key,
                label =
                    chooseDayLabel(
                        entry,
                        todayString,
                        daysOfWeekStringList[index],
                    ),
                day = entry.value,
                onClick = { onClick(entry.key) },
            )
        }
    }
}

private fun chooseDayLabel(
    entry: Map.Entry<LocalDate, CalendarDay>,
    todayString: String,
    dayOfWeekString: String,
): String {
    // Today's date is recomputed for each day from the default Calendar and its time zone. An
    // entry dated today shows the today string instead of its weekday label.
    val calendar = Calendar.getInstance()
    val dateToday =
        LocalDateTime.ofInstant(
            calendar.toInstant(),
            calendar.timeZone.toZoneId(),
        ).toLocalDate()
    return if (dateToday == entry.key) {
        todayString
    } else {
        dayOfWeekString
    }
}
