/*
 * Retrofit interfaces and JSON models for two staff endpoints: a lookup by a list of ids, and a
 * paged listing by limit and offset. The paged listing reports totals under `meta.page`.
 */
package com.weldaza.fma.core.data.remote

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface RemoteRestStaffService {
    @GET("staff")
    suspend fun fetchStaffByIds(@Query("ids") ids: List<Long>, @Query("siteId") siteId: String): List<RemoteStaff>
}

interface RemoteConnectStaffService {
    /**
     * Returns the raw `Response`, so a non-2xx status does not throw; callers read the status code
     * and error body themselves.
     */
    @GET("connect/staff")
    suspend fun fetchStaffPage(
        @Query("siteId") siteId: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Response<ConnectStaffPage>
}

data class RemoteStaff(val id: Long, val firstName: String?, val lastName: String?, val bio: String?, val imageUrl: String?)

data class ConnectStaffPage(val meta: Meta?, val data: List<ConnectStaff>?)

data class Meta(val page: Page?)

data class Page(val total: Int, val limit: Int, val offset: Int)

data class ConnectStaff(
    val id: String,
    val firstName: String?,
    val lastName: String?,
    val displayName: String,
    val biography: String?,
    val imageUrl: String?
)
