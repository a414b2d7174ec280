/*
 * Cached staff record for one staff id on one site, stamped with cachedAt when it is stored.
 */
package com.weldaza.fma.core.data.cache.entities

data class StaffEntity(
    val staffId: Long,
    val siteId: String,
    val firstName: String?,
    val lastName: String?,
    val displayName: String,
    val bio: String?,
    val imageUrl: String?,
    val cachedAt: Long
)
