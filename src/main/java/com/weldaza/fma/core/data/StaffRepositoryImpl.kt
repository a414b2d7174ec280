/*
 * Resolves single staff members from a local cache or a REST service, and lists a site's staff by
 * paging through a second remote service. fetchStaff picks a path from the fetch source. Cache
 * reads go through getStaffFromCache, which reports stale entries as Invalid. Network reads write
 * the mapped member back to the cache unless told to skip it. The full list is built page by page
 * without touching the cache, and its failures come back as Error results rather than exceptions.
 */
package com.weldaza.fma.core.data

import com.weldaza.fma.core.data.cache.entities.StaffEntity
import com.weldaza.fma.core.data.cache.exception.DataNotFoundException
import com.weldaza.fma.core.data.cache.CacheResult
import com.weldaza.fma.core.data.cache.StaffCacheService
import com.weldaza.fma.core.data.remote.exception.RemoteDataNotFoundException
import com.weldaza.fma.core.data.remote.mapper.StaffMapper
import staffdata.StaffResult as StaffListResult
import com.weldaza.fma.core.data.remote.RemoteConnectStaffService
import com.weldaza.fma.core.data.remote.RemoteRestStaffService
import domain.Staff as StaffMember
import com.weldaza.fma.core.data.cache.mapper.StaffEntityMapper
import com.weldaza.fma.core.data.remote.ResponseErrors
import com.weldaza.fma.core.data.cache.CacheExpiry
import com.weldaza.fma.core.data.cache.mapper.StaffEntityFactory

/**
 * Strategy:
 * - Cache: return cached only, error if not found.
 * - Remote: fetch from network, update cache.
 * - RemoteSkipCache: fetch from network; the cache is updated unless the source's skipCache is true.
 * - Any other source: cache first, then remote (which stores the result in cache).
 */
internal class StaffRepositoryImpl(
    private val remoteRestStaffService: RemoteRestStaffService,
    private val remoteConnectStaffService: RemoteConnectStaffService,
    private val cacheStaffService: StaffCacheService
) : StaffRepository {
    /**
     * For any source other than Cache, Remote and RemoteSkipCache, an expired entry is treated
     * like a missing one and triggers a network fetch that refreshes the cache.
     */
    override suspend fun fetchStaff(
        staffId: Long,
        siteId: String,
        source: StaffFetchSource
    ): StaffMember = when (source) {
        // Only a fresh entry is returned here; both an expired (Invalid) and a missing entry
        // throw, with no network fallback.
        StaffFetchSource.Cache -> getStaffFromCache(staffId, siteId).let {
            when {
                it is CacheResult.Found -> StaffEntityMapper.toStaff(
                    it.entity
                )

                else -> throw DataNotFoundException("Staff not found in cache")
            }
        }

        is StaffFetchSource.Remote -> getStaffFromNetwork(staffId, siteId)
        is StaffFetchSource.RemoteSkipCache -> getStaffFromNetwork(
            staffId,
            siteId,
            skipCache = source.skipCache
        )

        else -> when (val cacheResult = getStaffFromCache(staffId, siteId)) {
            is CacheResult.Found -> StaffEntityMapper.toStaff(
                cacheResult.entity
            )

            else -> getStaffFromNetwork(staffId, siteId)
        }
    }

    override suspend fun fetchAllStaff(
        siteId: String,
        pageSize: Int
    ): StaffListResult {
        // This path always goes to the paged connect service, and the cache is neither read nor
        // written.
        return getAllStaffFromNetwork(pageSize, siteId)
    }

    private suspend fun getStaffFromCache(
        staffId: Long,
        siteId: String
    ): CacheResult<StaffEntity> {
        val cachedStaffEntity =
            cacheStaffService.getStaff(staffId, siteId)
        // A null from the cache service gives NotFound, an entry that CacheExpiry judges expired
        // gives Invalid, and anything else gives Found.
        return if (cachedStaffEntity != null) {
            if (CacheExpiry.isExpired(cachedStaffEntity)) {
                CacheResult.Invalid
            } else {
                CacheResult.Found(cachedStaffEntity)
            }
        } else {
            CacheResult.NotFound
        }
    }

    private suspend fun getStaffFromNetwork(
        staffId: Long,
        siteId: String,
        skipCache: Boolean = false
    ): StaffMember {
        // A one-element id list is sent and only the first returned item is used; an empty reply
        // throws instead of returning a value.
        val staffList = remoteRestStaffService.fetchStaffByIds(listOf(staffId), siteId)
        if (staffList.isEmpty()) {
            throw RemoteDataNotFoundException("Staff not found in remote")
        }
        val staff = StaffMapper.fromRemoteModel(staffList.first())
        // Update cache by default (skipCache defaults to false)
        if (!skipCache) {
            cacheStaffService.insertStaff(StaffEntityFactory.create(staff, siteId))
        }
        return staff
    }

    private suspend fun getAllStaffFromNetwork(
        pageSize: Int,
        siteId: String
    ): StaffListResult {
        // An empty site id fails before any request is made.
        if (siteId.isEmpty()) {
            return StaffListResult.Error("Site Id is invalid")
        }

        val staffList = mutableListOf<StaffMember>()
        var offset = 0
        var totalCount = 0

        while (true) {
            // offset counts the items already received, so each request resumes where the previous
            // page ended.
            val response = remoteConnectStaffService.fetchStaffPage(
                siteId = siteId,
                limit = pageSize,
                offset = offset
            )
            if (!response.isSuccessful) {
                // Any failure, even after earlier pages succeeded, discards the staff gathered so
                // far and returns only the error.
                return StaffListResult.Error(
                    ResponseErrors.create(response.code(), response.message()).message
                )
            }
            val body = response.body()
            // A missing meta, page or total is read as 0, which ends the load with an error.
            totalCount = body?.meta?.page?.total ?: 0
            if (totalCount == 0) {
                return StaffListResult.Error("Total staff returned 0")
            }
            if (body == null) {
                return StaffListResult.Error("Response body returned null")
            }
            val staffData = body.data
                ?: return StaffListResult.Error("Response body data returned null")
            // Stopping on an empty page keeps the loop from repeating the same offset forever.
            if (staffData.isEmpty()) {
                return StaffListResult.Error("Response list is empty")
            }
            staffData.forEach { more ->
                staffList.add(StaffMapper.fromConnectModel(more))
            }
            // The offset grows by the number of items actually returned, not by pageSize, so a
            // short page still continues at the next unread position.
            offset += staffData.size
            // With total 45 and pageSize 20, pages at offsets 0, 20 and 40 bring the list to 45,
            // and the loop stops.
            if (totalCount <= staffList.size) {
                break
            }
        }
        return StaffListResult.Success(staffList)
    }
}
