/*
 * Turns a domain `Staff` into a cache row for one site. It stamps `cachedAt` with the current
 * time, which `CacheExpiry` later measures against.
 */
package com.weldaza.fma.core.data.cache.mapper

import com.weldaza.fma.core.data.cache.entities.StaffEntity
import domain.Staff

object StaffEntityFactory {
    fun create(staff: Staff, siteId: String) = StaffEntity(
        staffId = staff.id.toLong(),
        siteId = siteId,
        firstName = staff.firstName,
        lastName = staff.lastName,
        displayName = staff.displayName,
        bio = staff.bio,
        imageUrl = staff.imageUrl,
        cachedAt = System.currentTimeMillis()
    )
}
