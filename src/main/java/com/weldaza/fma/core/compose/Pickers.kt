/*
 * Compose dialogs for picking a date and a set of staff. DatePickerDialog lists fourteen days in a
 * row from a clamped start day and reports the chosen day as text formatted by DateTimeUtils.
 * StaffPickerDialog renders from a StaffPickerState whose selection is a snapshot state list, so
 * toggling a row recomposes its checkbox. The state is filled with setStaffList and
 * setSelectedStaffList before the dialog is shown, and the selection is handed back when Done is
 * tapped.
 */
package com.weldaza.fma.core.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.AlertDialog
import androidx.compose.material.Checkbox
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.weldaza.fma.util.DateTimeUtils
import com.weldaza.skyhighstudios.R
import dateformat.displayLocale
import dateformat.formatDate
import domain.Staff
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date

@Composable
fun DatePickerDialog(
    initialDate: LocalDate? = null,
    onDateSelected: (String) -> Unit,
    onDismiss: () -> Unit,
    minDate: Long = 0L,
) {
    // The first day shown is the later of initialDate (or today) and the day of minDate in the
    // system zone. With the default minDate of 0 that day is in 1970, so it never wins. If
    // initialDate falls two days before minDate's day, the list starts at minDate's day.
    val first = maxOf(initialDate ?: LocalDate.now(), Instant.ofEpochMilli(minDate).atZone(ZoneId.systemDefault()).toLocalDate())
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.select_date)) },
        text = {
            LazyColumn {
                // Index runs from 0 to 13, so the rows cover first through first plus 13 days.
                items(DAYS) { index ->
                    val day = first.plusDays(index.toLong())
                    Text(
                        text = formatDate(day, displayLocale()),
                        modifier = Modifier.fillMaxWidth().clickable {
                            // Converts the day to its start in the system zone, then to a Date for
                            // the formatter. The callback runs before the dialog is dismissed.
                            onDateSelected(DateTimeUtils.formatDay(Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant())))
                            onDismiss()
                        }.padding(12.dp)
                    )
                }
            }
        },
        buttons = { TextButton(onClick = onDismiss, modifier = Modifier.padding(8.dp)) { Text(stringResource(R.string.close)) } }
    )
}

/**
 * Number of consecutive days offered by DatePickerDialog.
 */
private const val DAYS = 14

/**
 * Holds the list to show and the current selection. Only the list is read-only from outside;
 * selected is open to direct edits.
 */
class StaffPickerState {
    var staffList: List<Staff> = emptyList()
        private set
    /**
     * A snapshot state list, so composables that read it recompose when entries are added or
     * removed.
     */
    val selected = mutableStateListOf<Staff>()

    /**
     * Empties both the list and the selection.
     */
    fun initialize() {
        staffList = emptyList()
        selected.clear()
    }

    fun setStaffList(staff: List<Staff>) {
        staffList = staff
    }

    /**
     * Replaces the contents in place rather than swapping the list, so anything observing selected
     * keeps the same instance.
     */
    fun setSelectedStaffList(staff: List<Staff>) {
        selected.clear()
        selected.addAll(staff)
    }
}

@Composable
fun StaffPickerDialog(
    title: String? = null,
    state: StaffPickerState,
    onStaffSelected: (List<Staff>) -> Unit,
    onDismiss: () -> Unit,
) {
    // Dismissing by tapping outside skips onStaffSelected; any toggles made stay in
    // state.selected.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title ?: stringResource(R.string.select_staff)) },
        text = {
            Column {
                state.staffList.forEach { staff ->
                    Row(
                        modifier = Modifier.fillMaxWidth().clickable {
                            // remove returns false when the staff member is absent, and then it is
                            // added, so each tap toggles membership. This depends on Staff
                            // equality.
                            if (!state.selected.remove(staff)) state.selected.add(staff)
                        },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // onCheckedChange is null, so the whole row handles the tap rather than
                        // the checkbox alone.
                        Checkbox(checked = staff in state.selected, onCheckedChange = null)
                        Text(staff.displayName)
                    }
                }
            }
        },
        buttons = {
            TextButton(onClick = { onStaffSelected(state.selected.toList()); onDismiss() }, modifier = Modifier.padding(8.dp)) {
                Text(stringResource(R.string.done))
            }
        }
    )
}
