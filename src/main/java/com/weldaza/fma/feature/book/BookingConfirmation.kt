/*
 * Models booking results and renders them as Compose UI. A BookingConfirmation value names what
 * was booked. BookingConfirmationDialogState holds that value in Compose state along with a
 * visibility flag. The detail views turn an appointment or a class into a name line, a
 * day-and-time line and an optional slot line, using the shared BookingDetails layout.
 * BookingStatus and BookingStatusChip map a booking's state to a short localized label.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.weldaza.fma.model.Appointment
import com.weldaza.skyhighstudios.R
import dateformat.displayLocale
import dateformat.formatDay
import dateformat.formatTime
import entities.ClassEntity
import entities.DateTimeValue
import java.time.LocalDateTime
import java.time.ZoneId

/**
 * Each variant carries the booked item plus the slot text shown under it, and MultipleClassBooked
 * holds one slot for each block drawn.
 */
sealed class BookingConfirmation {
    data class AppointmentBooked(val dataAppointment: Appointment, val slot: String?) : BookingConfirmation()
    data class ClassBooked(val dataCourse: ClassEntity, val slot: String?) : BookingConfirmation()
    data class MultipleClassBooked(val dataCourse: ClassEntity, val slots: List<String>) : BookingConfirmation()
}

class BookingConfirmationDialogState {
    val showDialog = mutableStateOf(false)
    var confirmation: BookingConfirmation? by mutableStateOf(null)
        private set
    var isDismissOnly by mutableStateOf(false)
        private set

    /**
     * Sets the content and the dismiss-only flag before raising showDialog, so a dialog that
     * appears on the flag already reads the new confirmation.
     */
    fun show(confirmation: BookingConfirmation, isDismissOnly: Boolean = false) {
        this.confirmation = confirmation
        this.isDismissOnly = isDismissOnly
        showDialog.value = true
    }

    /**
     * Hides the dialog first and then drops the content. isDismissOnly keeps its value until the
     * next show, which resets it to false unless told otherwise.
     */
    fun clear() {
        showDialog.value = false
        confirmation = null
    }
}

sealed class BookingStatus {
    object Booked : BookingStatus()
    object NotBooked : BookingStatus()
    data class Waitlisted(val position: Int) : BookingStatus()
    data class Spots(val available: Int, val total: Int) : BookingStatus()
}

/**
 * Chooses one label per status. Spots passes available and then total into the format, for example
 * 3 and 10.
 */
@Composable
fun BookingStatusChip(status: BookingStatus) {
    val text = when (status) {
        BookingStatus.Booked -> stringResource(R.string.booked)
        BookingStatus.NotBooked -> stringResource(R.string.not_booked)
        is BookingStatus.Waitlisted -> stringResource(R.string.waitlisted_position, status.position)
        is BookingStatus.Spots -> stringResource(R.string.spots_left, status.available, status.total)
    }
    Surface(shape = MaterialTheme.shapes.small, color = MaterialTheme.colors.secondary.copy(alpha = 0.15f)) {
        Text(text = text, style = MaterialTheme.typography.caption, modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp))
    }
}

@Composable
fun AppointmentBookingDetailsView(modifier: Modifier, appointment: Appointment, slot: String?) {
    // The start is converted to a local date-time in the device's current zone before formatting.
    // A missing session type gives an empty name.
    val start = LocalDateTime.ofInstant(appointment.startDateTime.toInstant(), ZoneId.systemDefault())
    BookingDetails(modifier, appointment.sessionType?.name.orEmpty(), "${formatDay(start, displayLocale())}, ${formatTime(start)}", slot)
}

@Composable
fun ClassBookingDetailsView(modifier: Modifier, dataCourse: ClassEntity, slot: String?) {
    BookingDetails(modifier, dataCourse.name, classTimeText(dataCourse), slot)
}

/**
 * Draws one details block per slot, all with the same class name and time, and an empty list draws
 * nothing.
 */
@Composable
fun MultipleClassBookingDetailsView(dataCourse: ClassEntity, slots: List<String>) {
    Column {
        slots.forEach { BookingDetails(Modifier, dataCourse.name, classTimeText(dataCourse), it) }
    }
}

/**
 * A class with only a date shows the formatted date followed by the localized time-to-be-decided
 * text.
 */
@Composable
private fun classTimeText(entity: ClassEntity) = when (val time = entity.classTime) {
    is DateTimeValue.DateAndTime -> "${formatDay(time.dateTime, displayLocale())}, ${formatTime(time.dateTime)}"
    is DateTimeValue.DateOnly -> "${dateformat.formatDate(time.date, displayLocale())}, ${stringResource(R.string.time_tbd)}"
}

@Composable
private fun BookingDetails(modifier: Modifier, name: String, time: String, slot: String?) {
    Column(modifier = modifier) {
        Text(text = name, style = MaterialTheme.typography.subtitle1)
        Text(text = time, style = MaterialTheme.typography.body2)
        // The slot line is left out when slot is null.
        slot?.let { Text(text = stringResource(R.string.booked_for, it), style = MaterialTheme.typography.body2) }
    }
}
