/*
 * Declares the staff data contract: one staff member by id with a chosen read source, or a site's
 * staff in pages of a given size. `StaffFetchSource` selects where a single fetch reads from.
 */
package com.weldaza.fma.core.data

import domain.Staff
import staffdata.StaffResult

interface StaffRepository {
    suspend fun fetchStaff(staffId: Long, siteId: String, source: StaffFetchSource): Staff
    suspend fun fetchAllStaff(siteId: String, pageSize: Int): StaffResult
}

sealed class StaffFetchSource {
    object Cache : StaffFetchSource()
    object Remote : StaffFetchSource()
    data class RemoteSkipCache(val skipCache: Boolean) : StaffFetchSource()
    object CacheThenRemote : StaffFetchSource()
}
