/*
 * Supplies a Boolean flag through the Provider interface; invoke returns false on every call,
 * whatever the input.
 */
package com.weldaza.fma.core.domain.interactor

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import domain.Provider

class DisabledFlagProvider(
    private val firebaseRemoteConfig: FirebaseRemoteConfig
) : Provider<Unit, Boolean> {
    override fun invoke(input: Unit): Boolean {
        return false
    }
}
