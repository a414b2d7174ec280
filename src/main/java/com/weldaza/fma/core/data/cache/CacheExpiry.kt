/*
 * Treats a cached staff row as stale once more than one day has passed since its `cachedAt` stamp.
 */
package com.weldaza.fma.core.data.cache

import com.weldaza.fma.core.data.cache.entities.StaffEntity
import java.util.concurrent.TimeUnit

object CacheExpiry {
    private val maxAge = TimeUnit.DAYS.toMillis(1)

    fun isExpired(entity: StaffEntity) = System.currentTimeMillis() - entity.cachedAt > maxAge
}
