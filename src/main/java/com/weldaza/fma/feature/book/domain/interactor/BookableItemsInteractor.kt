/*
 * Reports whether the appointment times list V2 is on, by invoking the injected flag.
 */
package com.weldaza.fma.feature.book.domain.interactor

import com.weldaza.fma.feature.book.appointment.domain.interactor.IsAppointmentTimesListV2Enabled
import domain.invoke

class BookableItemsInteractor(private val isAppointmentTimesListV2Enabled: IsAppointmentTimesListV2Enabled) {
    fun isAppointments(): Boolean = isAppointmentTimesListV2Enabled()
}
