package com.weldaza.fma.feature.book.appointment.domain.interactor

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.get
import domain.Provider

/**
 * Interactor to check if Ideal Pay feature is enabled.
 * Uses Firebase Remote Config to determine if the feature should be available.
 */
class IsIdealPayEnabled(
    private val firebaseRemoteConfig: FirebaseRemoteConfig
) : Provider<Unit, Boolean> {

    /**
     * Determines if Ideal Pay is enabled using Firebase Remote Config.
     *
     * @return true if Ideal Pay is enabled, false otherwise
     */
    private fun isEnabled(): Boolean = firebaseRemoteConfig["android_enable_ideal_pay"].asBoolean()

    override fun invoke(param: Unit): Boolean = isEnabled()
}
