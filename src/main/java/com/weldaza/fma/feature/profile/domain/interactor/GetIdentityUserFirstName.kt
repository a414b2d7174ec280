/*
 * Fetches the signed-in user's first name from the API, or gives null when the session has no user
 * id. API errors propagate to the caller.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.data.UserSession
import com.weldaza.fma.core.data.remote.BookingApi

class GetIdentityUserFirstName(private val api: BookingApi, private val session: UserSession) {
    suspend operator fun invoke(): String? = session.userId?.let { api.user(it).firstName }
}
