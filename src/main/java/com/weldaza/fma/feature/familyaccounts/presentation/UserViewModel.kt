/*
 * Holds user state built on UserSession. firstName follows session.bookingFor and is null when no
 * one is picked, and identityUserId reads the session id as text. region and locale can only be
 * set together, through setRegionAndLocale. refreshRequested is a flag that starts false and that
 * callers set and observers read.
 */
package com.weldaza.fma.feature.familyaccounts.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.weldaza.fma.core.data.UserSession
import java.util.Locale

class UserViewModel(private val session: UserSession) : ViewModel() {
    private val refreshRequested = MutableLiveData(false)

    val firstName: LiveData<String?> = session.bookingFor.map { it?.firstName }

    val identityUserId: String? get() = session.userId?.toString()

    var isBookingFor = false

    var region: String? = null
        private set
    var locale: Locale? = null
        private set

    fun refreshRequested(): LiveData<Boolean> = refreshRequested

    fun setRefreshRequested(requested: Boolean) {
        refreshRequested.value = requested
    }

    fun setRegionAndLocale(region: String, locale: Locale) {
        this.region = region
        this.locale = locale
    }
}
