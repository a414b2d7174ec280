/*
 * Creates the two navigation actions into the appointment form. Both share one argument bundle
 * built by arguments, and the appointment variant also adds the chosen tab.
 */
package com.weldaza.fma.feature.book.appointment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.weldaza.fma.model.ScheduleItem
import com.weldaza.skyhighstudios.R

object AppointmentDirections {
    private data class ToAppointmentForm(override val actionId: Int, override val arguments: Bundle) : NavDirections

    fun appointmentFormAppointment(
        classId: Long,
        locationId: Long,
        tab: String,
        scheduleItem: ScheduleItem,
        startWaitlist: Boolean,
    ): NavDirections = ToAppointmentForm(
        R.id.appointment_form_appointment,
        arguments(classId, locationId, scheduleItem, startWaitlist).apply { putString("tab", tab) }
    )

    fun appointmentFormSimple(
        classId: Long,
        locationId: Long,
        scheduleItem: ScheduleItem,
        startWaitlist: Boolean,
    ): NavDirections = ToAppointmentForm(R.id.appointment_form_simple, arguments(classId, locationId, scheduleItem, startWaitlist))

    /**
     * Keys here must match the names the form destination reads. scheduleItem goes in through
     * putSerializable, and the tab key is added only by appointmentFormAppointment.
     */
    private fun arguments(classId: Long, locationId: Long, scheduleItem: ScheduleItem, startWaitlist: Boolean) = Bundle().apply {
        putLong("classId", classId)
        putLong("locationId", locationId)
        putSerializable("scheduleItem", scheduleItem)
        putBoolean("startWaitlist", startWaitlist)
    }
}
