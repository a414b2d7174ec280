/*
 * Fetches the configured gym's staff 20 per page, turning any thrown exception into
 * `StaffResult.Error` with its message or a fallback text.
 */
package com.weldaza.fma.feature.staff.domain.interactor

import config.AppConfig
import com.weldaza.fma.core.data.StaffRepository
import staffdata.StaffResult

class GetAllStaff(private val repository: StaffRepository, private val appConfig: AppConfig) {
    suspend operator fun invoke(): StaffResult = try {
        repository.fetchAllStaff(appConfig.gym().siteId.toString(), PAGE_SIZE)
    } catch (e: Exception) {
        StaffResult.Error(e.message ?: "Staff not available")
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
