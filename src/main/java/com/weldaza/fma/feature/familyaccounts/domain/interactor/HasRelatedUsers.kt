/*
 * Reports whether the signed-in user has any related users by fetching that user from the API.
 * Gives false when the session has no user id.
 */
package com.weldaza.fma.feature.familyaccounts.domain.interactor

import com.weldaza.fma.core.data.UserSession
import com.weldaza.fma.core.data.remote.BookingApi

class HasRelatedUsers(private val api: BookingApi, private val session: UserSession) {
    suspend operator fun invoke(): Boolean =
        session.userId?.let { api.user(it).relatedUsers.orEmpty().isNotEmpty() } ?: false
}
