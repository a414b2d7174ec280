/*
 * Data classes that mirror the booking backend's JSON bodies, used as BookingApi return types and
 * request bodies. Nullable fields hold values that may be absent, and date-times are kept as raw
 * strings.
 */
package com.weldaza.fma.core.data.remote.model

import com.weldaza.fma.model.Location

data class GymInfo(
    val ownerId: String,
    val name: String,
    val siteId: Int,
    val customerId: String,
    val contact: Contact?,
    val locale: String,
    val useRegionCurrency: Boolean,
    val calendarEnabled: Boolean,
    val allowBuffer: Boolean,
    val autopaysLabel: AutopaysLabel,
    val nonAutopaysLabel: NonAutopaysLabel,
    val locations: List<Location>
)

data class Contact(val title: String?)

enum class AutopaysLabel { AUTOPAYS, CONTRACTS }

enum class NonAutopaysLabel { SERVICES, PASSES }

data class RemoteClass(
    val id: Long,
    val name: String,
    val date: String,
    val startDateTime: String?,
    val durationMinutes: Int,
    val room: String?,
    val livestream: Boolean,
    val staffId: Long,
    val staffName: String,
    val substitute: Boolean,
    val locationId: Int,
    val siteId: Int,
    val capacity: Int,
    val booked: Int,
    val waitlistCapacity: Int,
    val waitlisted: Int,
    val isBooked: Boolean,
    val waitlistPosition: Int?
)

data class BookableTime(
    val staffId: Long,
    val locationId: Int,
    val startDateTime: String,
    val endDateTime: String,
    val location: Location? = null
)

data class AppointmentRequest(
    val sessionTypeId: Int,
    val staffId: Long,
    val locationId: Int,
    val startDateTime: String,
    val userId: Int
)

data class RemotePricingOption(
    val id: Int,
    val name: String,
    val contract: Boolean,
    val `package`: Boolean,
    val price: Double,
    val autopayPrice: Double?,
    val discountPrice: Double?,
    val programType: String,
    val seriesType: String,
    val sessionCount: Int,
    val isDeal: Boolean
)

data class RemoteUser(
    val id: Int,
    val firstName: String,
    val lastName: String,
    val hasPaymentCard: Boolean,
    val profileComplete: Boolean,
    val canEditProfile: Boolean,
    val relatedUsers: List<RelatedUser>?
)

data class RelatedUser(val id: Int, val firstName: String, val lastName: String)
