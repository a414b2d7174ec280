package com.weldaza.fma.feature.book.appointment.domain.interactor

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.get
import domain.Provider

/**
 * Checks whether the new appointment times list (v2) is enabled based on a remote config.
 */
class IsAppointmentTimesListV2Enabled(
    private val firebaseRemoteConfig: FirebaseRemoteConfig
) : Provider<Unit, Boolean> {

    /**
     * Determines if the new appointment times list (v2) is enabled.
     *
     * @return `true` if the feature is enabled; otherwise, `false`.
     */
    private fun isEnabled(): Boolean = firebaseRemoteConfig["android_enable_v2_appointment_times_list"].asBoolean()

    override fun invoke(param: Unit): Boolean = isEnabled()
}
