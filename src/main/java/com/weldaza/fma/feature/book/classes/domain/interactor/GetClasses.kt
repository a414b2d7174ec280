/*
 * Fetches classes for the configured location and converts each remote class into a ClassEntity.
 * Network and HTTP failures become an Error result with a message. Other exceptions, such as a
 * date that fails to parse during conversion, pass to the caller.
 */
package com.weldaza.fma.feature.book.classes.domain.interactor

import com.weldaza.fma.core.data.remote.BookingApi
import com.weldaza.fma.core.data.remote.model.RemoteClass
import config.AppConfig
import entities.ClassEntity
import entities.ClassLocation
import entities.DateTimeValue
import entities.EnrollmentState
import entities.TextResource
import requests.ClassesRequest
import retrofit2.HttpException
import states.ClassesResult
import java.io.IOException
import java.time.LocalDate
import java.time.LocalDateTime

class GetClasses(private val api: BookingApi, private val appConfig: AppConfig) {
    suspend fun execute(request: ClassesRequest): ClassesResult = try {
        val location = appConfig.location()
        // Class ids are sent comma-joined, for example [3, 7] as "3,7", or as null when the
        // request has none.
        val classes = api.classes(location.id, request.startDateTime, request.endDateTime, request.classIds?.joinToString(","))
        ClassesResult.Success(classes.map { it.toClassEntity() })
    } catch (e: IOException) {
        ClassesResult.Error("No network when fetching classes: ${e.message}")
    } catch (e: HttpException) {
        ClassesResult.Error("Fetching classes failed: HTTP ${e.code()}")
    }
}

/**
 * A start date-time makes a timed class, and without one the date alone gives a date-only class.
 * Duration is stored as text such as "45 min", which AddClassesToCalendar reads back. A waitlist
 * position marks the class as waitlisted; otherwise the enrollment records whether it is booked.
 */
fun RemoteClass.toClassEntity() = ClassEntity(
    id = id,
    name = name,
    classTime = startDateTime?.let { DateTimeValue.DateAndTime(LocalDateTime.parse(it)) }
        ?: DateTimeValue.DateOnly(LocalDate.parse(date)),
    duration = "$durationMinutes min",
    room = room?.let { TextResource.Text(it) },
    isLivestream = livestream,
    enrollmentState = waitlistPosition?.let { EnrollmentState.Waitlist(it) } ?: EnrollmentState.Enrollment(isBooked),
    staffId = staffId,
    staffName = staffName,
    isSubstitute = substitute,
    capacity = capacity,
    booked = booked,
    waitlistCapacity = waitlistCapacity,
    waitlisted = waitlisted,
    location = ClassLocation(siteId, locationId)
)
