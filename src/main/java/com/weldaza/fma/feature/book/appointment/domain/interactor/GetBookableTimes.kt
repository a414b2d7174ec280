/*
 * Fetches bookable appointment times and attaches each time's location from the app config,
 * turning any exception into an Error result.
 */
package com.weldaza.fma.feature.book.appointment.domain.interactor

import appointments.BookableTimesResult
import com.weldaza.fma.core.data.remote.BookingApi
import config.AppConfig
import params.BookableTimesParams

class GetBookableTimes(private val api: BookingApi, private val appConfig: AppConfig) {
    suspend operator fun invoke(param: BookableTimesParams): BookableTimesResult = try {
        val locations = appConfig.gym().locations
        // A null session type id is sent as 0. An empty staff list is sent as null, and staff ids
        // a and b are sent as "a,b".
        val times = api.bookableTimes(
            param.sessionType.id ?: 0,
            param.startDate,
            param.endDate,
            param.staffId?.takeIf { it.isNotEmpty() }?.joinToString(",")
        )
        // A time whose locationId matches no configured location gets a null location.
        BookableTimesResult.Success(times.map { time -> time.copy(location = locations.firstOrNull { it.id == time.locationId }) })
    } catch (e: Exception) {
        BookableTimesResult.Error(e.message ?: "Bookable times not available")
    }
}
