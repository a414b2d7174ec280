/*
 * Renders the bookable appointment times screen from a BookableTimesUiState. It shows nothing at
 * first, a centered spinner while loading, and an error text with a retry button on failure. An
 * empty result shows a message, and otherwise the times appear in a list grouped under one header
 * per day. Tapping a time hands its ScheduleItem to onItemClick, and retry calls onRefresh.
 */
package com.weldaza.fma.feature.book.appointment.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import appointments.BookableTimesUiState
import com.weldaza.fma.feature.common.composables.EmptyListItemView
import com.weldaza.fma.feature.common.composables.ListHeaderView
import com.weldaza.fma.model.ScheduleItem
import com.weldaza.skyhighstudios.R
import dateformat.displayLocale
import dateformat.formatDate
import dateformat.formatTime
import settings.DisplayOption

@Composable
fun AppointmentBookableItemsView(
    modifier: Modifier,
    uiState: State<BookableTimesUiState>,
    displayOption: DisplayOption,
    onItemClick: (ScheduleItem) -> Unit,
    onRefresh: () -> Unit,
) {
    Box(modifier = modifier.fillMaxSize()) {
        // Reading uiState.value here makes the whole box recompose when the state changes.
        when (val state = uiState.value) {
            BookableTimesUiState.Initial -> Unit
            BookableTimesUiState.Loading -> CircularProgressIndicator(Modifier.align(Alignment.Center))
            is BookableTimesUiState.Error -> Column(Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(stringResource(R.string.appointment_times_error, state.message))
                Button(onClick = onRefresh, modifier = Modifier.padding(16.dp)) { Text(stringResource(R.string.try_again)) }
            }
            is BookableTimesUiState.Success -> if (state.appointments.isEmpty()) {
                EmptyListItemView(Modifier.padding(horizontal = 16.dp), stringResource(R.string.no_appointments_available))
            } else {
                LazyColumn {
                    // groupBy keeps days in the order they first appear and keeps items in their
                    // list order, so the list is only as sorted as its input. For example, times
                    // on day 2, day 1 and day 2 give a day 2 header with two rows, then a day 1
                    // header with one.
                    state.appointments.groupBy { it.localStartDateTime.toLocalDate() }.forEach { (day, items) ->
                        item { ListHeaderView(formatDate(day, displayLocale())) }
                        items(items.size) { index ->
                            val item = items[index]
                            // The staff name appears only in TIME_AND_STAFF mode and only when
                            // present. Otherwise listOfNotNull drops it and the row shows just the
                            // time, with no trailing separator.
                            val staff = item.staff?.displayName?.takeIf { displayOption == DisplayOption.TIME_AND_STAFF }
                            Text(
                                text = listOfNotNull(formatTime(item.localStartDateTime), staff).joinToString(" · "),
                                modifier = Modifier.fillMaxWidth().clickable { onItemClick(item) }.padding(16.dp)
                            )
                            Divider()
                        }
                    }
                }
            }
        }
    }
}
