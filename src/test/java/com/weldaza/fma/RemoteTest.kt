/*
 * Checks the app's booking and staff data layers against the stub booking API that StubApiRule
 * starts, pulling each component from the running Koin context. The first test lists today's
 * classes, books one and reads the error codes the server sends back. The second test shows which
 * fetch sources of the staff repository write to the cache. The third feeds the repository bad
 * site ids and malformed staff pages and checks the error message it returns for each.
 */
package com.weldaza.fma

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.weldaza.fma.core.data.StaffRepositoryImpl
import com.weldaza.fma.core.data.UserSession
import com.weldaza.fma.core.data.cache.StaffCacheService
import com.weldaza.fma.core.data.cache.entities.StaffEntity
import com.weldaza.fma.core.data.cache.exception.DataNotFoundException
import com.weldaza.fma.core.data.remote.*
import kotlinx.coroutines.runBlocking
import com.weldaza.fma.core.data.StaffFetchSource
import com.weldaza.fma.core.data.StaffRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import retrofit2.Response
import staffdata.StaffResult
import java.time.LocalDate

@RunWith(AndroidJUnit4::class)
class RemoteTest {
    @get:Rule
    val api = StubApiRule()

    @Test
    fun theApiServesAndBooksTheSchedule() = runBlocking {
        val booking = koin<BookingApi>()
        val today = LocalDate.now().toString()
        // The set equals just today, so at least one class at location 2 is returned and none of
        // them falls on another day.
        assertEquals(setOf(today), booking.classes(2, "${today}T00:00:00", "${today}T23:59:59", null).map { it.date }.toSet())
        // Booking needs a signed-in user because the stub answers login_required without one, so
        // the session user is set first.
        koin<UserSession>().userId = 100
        // This uses a seven-day window filtered to class 8, and first() throws if class 8 has no
        // session that week.
        val id = booking.classes(2, "${today}T00:00:00", "${LocalDate.now().plusDays(7)}T23:59:59", "8").first().id
        assertEquals(true, booking.bookClass(id).isBooked)
        assertEquals("already_booked", runCatching { booking.bookClass(id) }.exceptionOrNull()?.apiError())
        // Class ids decode as entry * 100000000 + yyyymmdd, so id 1 gives entry 0 and the date
        // year 0, month 0, day 1, which is no valid date and is always not found.
        assertEquals("class_not_found", runCatching { booking.classDetail(1) }.exceptionOrNull()?.apiError())
    }

    @Test
    fun staffIsPagedAndCachedBySource() = runBlocking {
        val repository = koin<StaffRepository>()
        // Fetching all staff of site 1234 yields ids 11 to 15 in order, yet the next line shows
        // staff 11 is not cached by it.
        assertEquals((11..15).toList(), (repository.fetchAllStaff("1234", 2) as StaffResult.Success).staff.map { it.id })
        assertThrows(DataNotFoundException::class.java) { runBlocking { repository.fetchStaff(11, "1234", StaffFetchSource.Cache) } }
        // A Remote fetch stores the result, so the following Cache read succeeds.
        repository.fetchStaff(11, "1234", StaffFetchSource.Remote)
        assertEquals("Maya Lin", repository.fetchStaff(11, "1234", StaffFetchSource.Cache).displayName)
        // RemoteSkipCache(true) fetches without storing, as the next line confirms.
        repository.fetchStaff(12, "1234", StaffFetchSource.RemoteSkipCache(true))
        assertThrows(DataNotFoundException::class.java) { runBlocking { repository.fetchStaff(12, "1234", StaffFetchSource.Cache) } }
        // A cached row with cachedAt 0 and an old name is not what CacheThenRemote returns.
        koin<StaffCacheService>().insertStaff(StaffEntity(13, "1234", null, null, "Old name", null, null, cachedAt = 0))
        assertEquals("Priya Nair", repository.fetchStaff(13, "1234", StaffFetchSource.CacheThenRemote).displayName)
    }

    @Test
    fun staffPagingErrors() = runBlocking {
        // Builds a repository around a connect service that always returns the given response,
        // with a fresh cache, to read the error message for one malformed page.
        fun errorOf(response: Response<ConnectStaffPage>) = runBlocking {
            val connect = object : RemoteConnectStaffService {
                override suspend fun fetchStaffPage(siteId: String, limit: Int, offset: Int) = response
            }
            (StaffRepositoryImpl(koin(), connect, StaffCacheService()).fetchAllStaff("1234", 2) as StaffResult.Error).message
        }
        val repository = koin<StaffRepository>()
        assertEquals("Site Id is invalid", (repository.fetchAllStaff("", 2) as StaffResult.Error).message)
        // The stub knows no site 999 and answers 404.
        assertEquals(true, (repository.fetchAllStaff("999", 2) as StaffResult.Error).message.startsWith("Request failed with HTTP 404"))
        // The page reports a total of 0.
        assertEquals("Total staff returned 0", errorOf(Response.success(ConnectStaffPage(Meta(Page(0, 2, 0)), emptyList()))))
        // The total is 3 but the data is null.
        assertEquals("Response body data returned null", errorOf(Response.success(ConnectStaffPage(Meta(Page(3, 2, 0)), null))))
        // The total is 3 but the list is empty.
        assertEquals("Response list is empty", errorOf(Response.success(ConnectStaffPage(Meta(Page(3, 2, 0)), emptyList<ConnectStaff>()))))
    }
}
