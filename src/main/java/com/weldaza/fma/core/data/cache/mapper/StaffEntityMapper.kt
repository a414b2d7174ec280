/*
 * Reads a cache row back into a domain `Staff`. It narrows `staffId` with `toInt` and leaves
 * `siteId` and `cachedAt` behind.
 */
package com.weldaza.fma.core.data.cache.mapper

import com.weldaza.fma.core.data.cache.entities.StaffEntity
import domain.Staff

object StaffEntityMapper {
    fun toStaff(entity: StaffEntity) = Staff(
        id = entity.staffId.toInt(),
        firstName = entity.firstName,
        lastName = entity.lastName,
        displayName = entity.displayName,
        bio = entity.bio,
        imageUrl = entity.imageUrl
    )
}
