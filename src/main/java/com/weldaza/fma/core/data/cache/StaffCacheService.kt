/*
 * In-memory staff cache keyed by staff id and site id, plus a sealed CacheResult for found,
 * invalid or missing lookups. The concurrent map lets coroutines on different threads read and
 * insert, and a later insert for the same pair replaces the earlier one.
 */
package com.weldaza.fma.core.data.cache

import com.weldaza.fma.core.data.cache.entities.StaffEntity
import java.util.concurrent.ConcurrentHashMap

class StaffCacheService {
    private val staff = ConcurrentHashMap<Pair<Long, String>, StaffEntity>()

    suspend fun getStaff(staffId: Long, siteId: String): StaffEntity? = staff[staffId to siteId]

    suspend fun insertStaff(entity: StaffEntity) {
        staff[entity.staffId to entity.siteId] = entity
    }
}

sealed class CacheResult<out T> {
    data class Found<T>(val entity: T) : CacheResult<T>()
    object Invalid : CacheResult<Nothing>()
    object NotFound : CacheResult<Nothing>()
}
