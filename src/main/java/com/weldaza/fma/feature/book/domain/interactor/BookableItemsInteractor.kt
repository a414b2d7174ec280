package com.weldaza.fma.feature.book.domain.interactor

import com.weldaza.fma.feature.book.appointment.domain.interactor.IsAppointmentTimesListV2Enabled
import domain.invoke

/** Which appointment form a bookable time opens: the appointments form with the v2 times list, else the simple one. */
class BookableItemsInteractor(private val isAppointmentTimesListV2Enabled: IsAppointmentTimesListV2Enabled) {
    fun isAppointments(): Boolean = isAppointmentTimesListV2Enabled()
}
