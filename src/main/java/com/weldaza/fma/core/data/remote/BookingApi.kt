/*
 * Retrofit declaration of the booking backend. It covers studio info, classes and class booking,
 * session types and bookable appointment times, appointment booking and visits, pricing options,
 * and users. Every call is a suspend function that returns the parsed body, so Retrofit throws on
 * a non-2xx response rather than returning a value. Paths are relative to the base URL of the
 * Retrofit instance that creates this interface.
 */
package com.weldaza.fma.core.data.remote

import com.weldaza.fma.core.data.remote.model.AppointmentRequest
import com.weldaza.fma.core.data.remote.model.BookableTime
import com.weldaza.fma.core.data.remote.model.GymInfo
import com.weldaza.fma.core.data.remote.model.RemoteClass
import com.weldaza.fma.core.data.remote.model.RemotePricingOption
import com.weldaza.fma.core.data.remote.model.RemoteUser
import com.weldaza.fma.model.Appointment
import com.weldaza.fma.model.SessionType
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface BookingApi {
    @GET("studio")
    suspend fun studio(): GymInfo

    /**
     * The date-time strings are sent exactly as passed, so the caller chooses their format. A null
     * classIds is left out of the query entirely.
     */
    @GET("classes")
    suspend fun classes(
        @Query("locationId") locationId: Int,
        @Query("startDateTime") startDateTime: String,
        @Query("endDateTime") endDateTime: String,
        @Query("classIds") classIds: String?
    ): List<RemoteClass>

    @GET("classes/{id}")
    suspend fun classDetail(@Path("id") id: Long): RemoteClass

    @POST("classes/{id}/bookings")
    suspend fun bookClass(@Path("id") id: Long): RemoteClass

    @GET("sessiontypes")
    suspend fun sessionTypes(): List<SessionType>

    /**
     * A null staffIds is left out of the query, so no staff filter is sent.
     */
    @GET("bookabletimes")
    suspend fun bookableTimes(
        @Query("sessionTypeId") sessionTypeId: Int,
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String,
        @Query("staffIds") staffIds: String?
    ): List<BookableTime>

    @POST("appointments")
    suspend fun bookAppointment(@Body request: AppointmentRequest): Appointment

    @GET("visits/{id}")
    suspend fun visit(@Path("id") id: Long): Appointment

    /**
     * Cancels through DELETE on the visit and returns the resulting Appointment.
     */
    @DELETE("visits/{id}")
    suspend fun cancelVisit(@Path("id") id: Long): Appointment

    /**
     * A null sessionTypeId drops the parameter and requests options without that filter.
     */
    @GET("pricingoptions")
    suspend fun pricingOptions(@Query("sessionTypeId") sessionTypeId: Int?): List<RemotePricingOption>

    @GET("users")
    suspend fun users(@Query("username") username: String): List<RemoteUser>

    @GET("users/{id}")
    suspend fun user(@Path("id") id: Int): RemoteUser

    @PUT("users/{id}/profile")
    suspend fun completeProfile(@Path("id") id: Int): RemoteUser
}
