/*
 * Renders the appointment detail screen from AppointmentDetailViewModel's state. It shows a
 * toolbar with back and share, then lines for the session, time, staff, location and who is being
 * booked for. A Book or Cancel button follows, depending on whether the state is a Visit, and then
 * the latest MessageBus error. Taps only call the view model or the supplied lambdas; the
 * composable keeps no state of its own. A BookingSuccessDialog driven by bookingManager is
 * composed after the column, and its dismissal decides whether the booked appointment goes to the
 * calendar.
 */
package com.weldaza.fma.feature.book

import android.content.Intent
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import appointmentstate.AppointmentDetailState
import com.weldaza.fma.core.compose.ErrorMessage
import com.weldaza.fma.core.compose.MessageBus
import com.weldaza.fma.feature.book.presentation.viewmodel.AppointmentDetailViewModel
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.model.Appointment
import com.weldaza.skyhighstudios.R
import dateformat.displayLocale
import dateformat.formatDay
import dateformat.formatTime

@Composable
fun AppointmentDetailContent(
    viewModel: AppointmentDetailViewModel,
    userViewModel: UserViewModel,
    bookingManager: BookingConfirmationDialogState,
    messageBus: MessageBus,
    onDateClick: () -> Unit,
    onCoachClick: () -> Unit,
    onFamilyMembersClick: () -> Unit,
    onAddToCalendar: (Appointment) -> Unit,
    onCalendarPermissionRequest: () -> Unit,
    onCalendarPermissionRefresh: () -> Unit,
) {
    val state by viewModel.state.observeAsState()
    val firstName by userViewModel.firstName.observeAsState()
    val message by messageBus.message
    val context = LocalContext.current
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // Returns before drawing anything, including the success dialog, while the state is still
    // null.
    val item = state?.scheduleItem ?: return
    val start = item.localStartDateTime
    // Joins the formatted day and time with a comma. The same text is reused in the share message.
    val time = "${formatDay(start, displayLocale())}, ${formatTime(start)}"
    // listOfNotNull drops a missing session type or location; the time is always included.
    val details = listOfNotNull(item.sessionType?.name, time, item.location?.name)

    Column {
        // Back goes through the dispatcher so registered back handlers run. With no dispatcher
        // owner, back does nothing.
        AppointmentDetailsToolbar(
            onBack = { backDispatcher?.onBackPressed() },
            onShare = {
                val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, details.joinToString("\n"))
                context.startActivity(Intent.createChooser(send, null))
            }
        )
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(text = item.sessionType?.name.orEmpty(), style = MaterialTheme.typography.h5)
            Text(text = time, modifier = Modifier.clickable(onClick = onDateClick))
            // The staff line, which opens the coach callback, is left out when the item has no
            // staff.
            item.staff?.let { Text(text = stringResource(R.string.with_staff, it.displayName), modifier = Modifier.clickable(onClick = onCoachClick)) }
            // Joins the location name and address with a comma, skipping whichever one is null.
            item.location?.let { Text(text = listOfNotNull(it.name, it.address).joinToString(", ")) }
            // Falls back to the "myself" string when no first name is observed.
            Text(
                text = stringResource(R.string.booking_for, firstName ?: stringResource(R.string.myself)),
                modifier = Modifier.clickable(onClick = onFamilyMembersClick)
            )
            // A Visit offers cancelling; any other state offers booking.
            if (state is AppointmentDetailState.Visit) {
                Text(text = stringResource(R.string.booked), style = MaterialTheme.typography.subtitle1)
                Button(onClick = { viewModel.requestCancel() }) { Text(stringResource(R.string.cancel_appointment)) }
            } else {
                Button(onClick = { viewModel.book() }) { Text(stringResource(R.string.action_book)) }
            }
            // The error stays on screen until another post replaces it.
            message?.let {
                Text(
                    text = when (it) {
                        ErrorMessage.Network -> stringResource(R.string.generic_error_message_network_unavailable)
                        ErrorMessage.Generic -> stringResource(R.string.generic_error_message)
                        is ErrorMessage.Text -> it.text
                    },
                    color = MaterialTheme.colors.error
                )
            }
        }
    }
    // onDismiss always refreshes the calendar permission first. It adds the appointment to the
    // calendar only for an AppointmentBooked confirmation while the dialog is dismiss-only, so
    // other confirmation types never reach onAddToCalendar.
    BookingSuccessDialog(
        state = bookingManager,
        onAddToCalendarClick = onCalendarPermissionRequest,
        onDismiss = { confirmation ->
            // Close only is offered when the calendar permission is granted: the event is added on closing
            onCalendarPermissionRefresh()
            if (bookingManager.isDismissOnly && confirmation is BookingConfirmation.AppointmentBooked) onAddToCalendar(confirmation.dataAppointment)
        },
    )
}
