/*
 * Tests appointment booking on three levels. The first is a full UI flow: filter times by staff,
 * book past a login gate, and check that a calendar event is added and then removed on cancel. The
 * second drives the bookable-times view model through session type, staff failure, date and staff
 * selection. The third maps each signed-in user id to the event the detail view model emits on
 * book(). Each uses the compose rule, koin lookups and idleUntil polling from AppTest.
 */
package com.weldaza.fma

import android.Manifest
import android.content.DialogInterface
import android.os.Looper
import android.provider.CalendarContract
import androidx.compose.ui.test.*
import androidx.lifecycle.SavedStateHandle
import appointmentevent.AppointmentDetailEvent
import appointments.BookableTimesUiState
import com.weldaza.fma.core.data.UserSession
import com.weldaza.fma.core.data.remote.model.RelatedUser
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.book.appointment.presentation.viewmodel.AppointmentBookableTimesViewModel
import com.weldaza.fma.feature.book.presentation.viewmodel.AppointmentDetailViewModel
import com.weldaza.fma.feature.staff.domain.interactor.GetAllStaff
import com.weldaza.fma.model.*
import com.weldaza.fma.stubs.CalendarProviderStandIn
import domain.Staff
import com.weldaza.fma.core.data.StaffFetchSource
import com.weldaza.fma.core.data.StaffRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import staffdata.StaffResult
import java.time.*
import java.time.temporal.TemporalAdjusters
import java.util.Date

class AppointmentsTest : AppTest() {
    /**
     * Shared session type, id 1; only id 0 is expected to be unavailable.
     */
    private val massage = SessionType().apply { id = 1; name = "Massage 60"; durationMinutes = 60 }

    @Test
    fun pickTimesByStaffThenBookAndCancel() {
        // Registers a calendar provider under the real calendar authority, so the app's event
        // writes land in `calendar.events`. Both calendar permissions are granted before the flow
        // starts.
        val calendar = Robolectric.setupContentProvider(CalendarProviderStandIn::class.java, CalendarContract.AUTHORITY)
        shadowOf(compose.activity.application).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)
        compose.waitForText("Downtown")
        compose.onNodeWithText("Appointments").performClick()
        compose.waitForText("Massage 60")
        compose.onNodeWithText("Massage 60").performClick()
        compose.waitForText("Maya Lin")
        compose.onNodeWithContentDescription("Select staff").performClick()
        compose.onNodeWithText("Omar Haddad").performClick()
        compose.onNodeWithText("Done").performClick()
        // Waits up to 10 seconds until no "Maya Lin" text is left, showing the times were
        // refiltered to Omar Haddad alone.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Maya Lin", substring = true).fetchSemanticsNodes().isEmpty() }
        compose.waitForText("Omar Haddad")
        compose.onAllNodesWithText("Omar Haddad", substring = true).onFirst().performClick()
        compose.waitForText("Booking for")
        compose.onNode(hasText("Book") and hasClickAction()).performClick()
        // With no user signed in, Book should start the authentication activity. The user id is
        // then set to 100 and Book is tapped again.
        assertEquals(AuthenticationActivity::class.java.name, shadowOf(compose.activity).nextStartedActivity.component?.className)
        koin<UserSession>().userId = 100
        compose.onNode(hasText("Book") and hasClickAction()).performClick()
        compose.waitForText("Appointment booked!")
        compose.onNodeWithText("Close").performClick()
        // Closing the success dialog should lead to a calendar event being written.
        idleUntil { calendar.events.isNotEmpty() }
        compose.onNodeWithText("Cancel appointment").performClick()
        // Confirms the cancel dialog, which should remove the calendar event. The next dialog's
        // positive button is then tapped, and the last dialog must show the cancellation message.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { calendar.events.isEmpty() }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message == "Your appointment has been cancelled." }
    }

    @Test
    fun timesFollowTheSessionTypeStaffAndDate() {
        // Builds a fresh view model for a session type and an optional staff repository, then
        // polls until its state is non-null and no longer Loading.
        fun times(type: SessionType, repository: StaffRepository = koin()) = AppointmentBookableTimesViewModel(
            SavedStateHandle(mapOf("sessionType" to type)), GetAllStaff(repository, koin()), koin(), koin()
        ).also { vm -> idleUntil { vm.uiState.value.let { it != null && it !is BookableTimesUiState.Loading } } }

        assertEquals(BookableTimesUiState.Error("Session type not available"), times(SessionType().apply { id = 0 }).uiState.value)
        // Both staff calls fail here: fetchAllStaff returns an Error and fetchStaff throws. This
        // is expected to surface as "Staff list not retrieved".
        val failing = object : StaffRepository {
            override suspend fun fetchStaff(staffId: Long, siteId: String, source: StaffFetchSource) = error("none")
            override suspend fun fetchAllStaff(siteId: String, pageSize: Int) = StaffResult.Error("down")
        }
        assertEquals(BookableTimesUiState.Error("Staff list not retrieved"), times(massage, failing).uiState.value)

        val vm = times(massage)
        assertEquals(listOf("Maya Lin", "Omar Haddad"), vm.displayedStaff.map { it.displayName })
        // next() is strictly after today, so on a Tuesday this picks the Tuesday seven days later.
        val day = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.TUESDAY))
        vm.selectDate(day.toString())
        // Waits until the first returned appointment starts on the chosen day.
        idleUntil { (vm.uiState.value as? BookableTimesUiState.Success)?.appointments?.first()?.localStartDateTime?.toLocalDate() == day }
        // Keeps only the first displayed staff member, Maya Lin, whose id is 11 in the schedule
        // item used below.
        vm.selectStaff(vm.displayedStaff.take(1))
        shadowOf(Looper.getMainLooper()).idle()
        idleUntil { vm.uiState.value is BookableTimesUiState.Success }
        val appointments = (vm.uiState.value as BookableTimesUiState.Success).appointments
        // Every appointment must belong to staff 11 and be in non-decreasing start order. Example:
        // starts at 9:00, 9:00, 10:00 pass.
        assertTrue(appointments.all { it.staff?.id == 11 } && appointments.zipWithNext().all { (a, b) -> a.startDateTime <= b.startDateTime })
    }

    @Test
    fun bookingDecisions() {
        // Next Monday at 9:00 local time, so the booked slot is always in the future.
        val monday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY))
        // Puts a ScheduleItem into saved state under "scheduleItem", the key the detail view model
        // reads its slot from.
        fun form(day: LocalDate = monday) = AppointmentDetailViewModel(
            SavedStateHandle(mapOf("scheduleItem" to ScheduleItem(
                null, massage, Staff(11, "Maya", "Lin", "Maya Lin", null, null), Location(1, 1234, "Downtown", null, null, 0.0, 0.0),
                Date.from(day.atTime(9, 0).atZone(ZoneId.systemDefault()).toInstant()), Date(), null
            ))), koin(), koin()
        )
        // Sets the session user, calls book() and returns the first event it emits.
        fun decide(userId: Int?, day: LocalDate = monday): AppointmentDetailEvent? {
            koin<UserSession>().userId = userId
            return form(day).apply { book(); idleUntil { events.value != null } }.events.value
        }
        assertEquals(AppointmentDetailEvent.LoginRequired, decide(null))
        // A slot at 9:00 yesterday is in the past and must give InvalidTime even for a signed-in
        // user.
        assertEquals(AppointmentDetailEvent.InvalidTime, decide(100, LocalDate.now().minusDays(1)))
        // Here the outcome depends only on user id: 102 has an incomplete profile, 101 lacks
        // billing, and 103 must buy a service first.
        assertTrue(decide(102) is AppointmentDetailEvent.ProfileIncomplete)
        assertEquals(AppointmentDetailEvent.MissingBilling, decide(101))
        assertTrue(decide(103) is AppointmentDetailEvent.OpenServices)
        // Booking for related user 104 makes the OpenServices appointment carry 104 instead of the
        // session user, 103. bookingFor stays set for the rest of the test.
        koin<UserSession>().bookingFor.value = RelatedUser(104, "Lee", "Park")
        assertEquals(104, (form().apply { book(); idleUntil { events.value != null } }.events.value as AppointmentDetailEvent.OpenServices).appointment.userId)
        // The same booking twice: the first succeeds, and the second is expected to fail with
        // time_unavailable.
        assertTrue(decide(100) is AppointmentDetailEvent.AppointmentBooked)
        assertTrue((decide(100) as AppointmentDetailEvent.BookingFailed).error.message == "time_unavailable")
    }
}
