/*
 * Shows a booking-confirmation alert dialog driven by a BookingConfirmationDialogState, and hosts
 * it in a view-based ComposeView through the inflate extension. The dialog reads the state's
 * showDialog flag and its confirmation variant to choose a title, an icon and a details body.
 * Every way of closing it passes the current confirmation to onDismiss and then calls
 * state.clear(). The add-to-calendar button runs its own callback before that same closing
 * sequence. The icon helpers draw either a check mark over a filled circle or a tinted failure
 * icon.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.weldaza.fma.core.compose.theme.AppColors
import com.weldaza.fma.core.compose.theme.AppTheme
import com.weldaza.skyhighstudios.R

@Composable
fun BookingSuccessDialog(
    state: BookingConfirmationDialogState,
    onAddToCalendarClick: () -> Unit = {},
    onDismiss: (BookingConfirmation) -> Unit = {},
) {
    // Because showDialog is read through a State delegate, this composable recomposes whenever the
    // flag changes, which is how the dialog appears and disappears.
    val isShowing by state.showDialog
    val bookingConfirmation = state.confirmation
    // A null confirmation, or any variant not listed here, gets an empty title string.
    val title = when (bookingConfirmation) {
        is BookingConfirmation.AppointmentBooked -> stringResource(R.string.appointment_booked_exclamation)
        is BookingConfirmation.ClassBooked -> stringResource(R.string.class_booked_exclamation)
        is BookingConfirmation.MultipleClassBooked -> stringResource(R.string.booking_summary)
        else -> ""
    }

    val addToCalendarButton = @Composable {
        // The calendar callback runs first. onDismiss then reads state.confirmation before
        // state.clear() is called, so it receives the booking being closed. If confirmation is
        // null, onDismiss is skipped but clear() still runs.
        TextButton(onClick = {
            onAddToCalendarClick()
            state.confirmation?.let { onDismiss(it) }
            state.clear()
        }) {
            Text(stringResource(id = R.string.add_to_calendar))
        }
    }
    val dismissButton = @Composable {
        TextButton(onClick = {
            state.confirmation?.let { onDismiss(it) }
            state.clear()
        }) {
            Text(stringResource(id = R.string.close))
        }
    }

    if (isShowing) {
        // With isDismissOnly set, Close takes the confirm slot and there is no second button.
        // Otherwise Add to calendar is the confirm button and Close is the dismiss button. Back
        // presses and outside taps go through onDismissRequest, which reports and then clears just
        // as Close does.
        AlertDialog(
            modifier = Modifier.fillMaxWidth(),
            onDismissRequest = { state.confirmation?.let { onDismiss(it) }; state.clear() },
            confirmButton = if (!state.isDismissOnly) addToCalendarButton else dismissButton,
            dismissButton = if (!state.isDismissOnly) dismissButton else null,
            icon = {
                when (state.confirmation) {
                    is BookingConfirmation.MultipleClassBooked -> {
                        // No Icon
                    }
                    else -> {
                        // Every case other than MultipleClassBooked gets the 48dp check icon,
                        // including a null confirmation.
                        CircleSuccessIcon(48.dp)
                    }
                }
            },
            containerColor = MaterialTheme.colors.surface,
            text = {
                when (state.confirmation) {
                    is BookingConfirmation.AppointmentBooked -> {
                        (state.confirmation as? BookingConfirmation.AppointmentBooked)?.let {
                            // state.confirmation is re-read and safe-cast here to reach the
                            // variant's fields. If the value is no longer this variant, the cast
                            // yields null and nothing is drawn.
                            AppointmentBookingDetailsView(
                                Modifier.fillMaxWidth(),
                                it.dataAppointment,
                                it.slot,
                            )
                        }
                    }
                    is BookingConfirmation.ClassBooked -> {
                        (state.confirmation as? BookingConfirmation.ClassBooked)?.let {
                            ClassBookingDetailsView(
                                Modifier.fillMaxWidth(),
                                it.dataCourse,
                                it.slot,
                            )
                        }
                    }
                    is BookingConfirmation.MultipleClassBooked -> {
                        (state.confirmation as? BookingConfirmation.MultipleClassBooked)?.let {
                            MultipleClassBookingDetailsView(
                                dataCourse = it.dataCourse,
                                slots = it.slots,
                            )
                        }
                    }
                    else -> {
                        // No Text
                    }
                }
            },
            title = {
                Text(
                    text = title,
                    style = MaterialTheme.typography.h6.copy(color = AppColors.titleText()),
                )
            },
        )
    }
}

@Composable
fun CircleSuccessIcon(size: Dp) {
    Box {
        // The disc is 8dp smaller than the icon and centred behind it. For a size of 48dp that
        // gives a 40dp disc, so the fill stays within the icon's bounds.
        Box(
            Modifier
                .size(size - 8.dp)
                .clip(CircleShape)
                .align(Alignment.Center)
                .background(MaterialTheme.colors.onSecondary),
        )
        Icon(
            painter = painterResource(R.drawable.ic_circle_check),
            contentDescription = null,
            modifier = Modifier.size(size),
            tint = MaterialTheme.colors.secondary,
        )
    }
}

@Composable
fun CircleFailedIcon(size: Dp) {
    Icon(
        painter = painterResource(R.drawable.ic_do_not_disturb),
        contentDescription = null,
        modifier = Modifier.size(size),
        tint = AppColors.failedIcon(),
    )
}

/**
 * The dialog is wrapped in AppTheme because the MaterialTheme colours and AppColors used above
 * take their values from the surrounding theme. Calling inflate again replaces this view's content
 * with a new dialog bound to the given state and callbacks.
 */
fun ComposeView.inflate(
    state: BookingConfirmationDialogState,
    onAddToCalendarClick: () -> Unit = {},
    onDismiss: (BookingConfirmation) -> Unit = {},
) {
    setContent {
        AppTheme {
            BookingSuccessDialog(
                state = state,
                onAddToCalendarClick = onAddToCalendarClick,
                onDismiss = onDismiss,
            )
        }
    }
}
