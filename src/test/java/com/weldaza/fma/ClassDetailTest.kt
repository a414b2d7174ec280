/*
 * Books a class from its detail screen and checks that dismissing the success dialog logs exactly
 * one event. It then checks the spot count and status after booking. Adding the class to the
 * calendar is tried with permission granted and then denied. headerRules drives
 * ClassHeaderViewModel directly through three enrollment states and a calendar switch.
 */
package com.weldaza.fma

import android.Manifest
import android.app.Application
import android.os.Looper
import android.provider.CalendarContract
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.MediatorLiveData
import androidx.navigation.findNavController
import androidx.test.core.app.ApplicationProvider
import classcapacity.Capacity
import com.weldaza.fma.core.data.UserSession
import com.weldaza.fma.feature.book.BookingStatus
import com.weldaza.fma.feature.book.ClassesNavigationDirections
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassHeaderViewModel
import com.weldaza.fma.stubs.CalendarProviderStandIn
import com.weldaza.skyhighstudios.R
import entities.*
import logging.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import tracking.FeatureOrigin
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters

class ClassDetailTest : AppTest() {
    @Test
    fun bookTheClassThenAddItToTheCalendar() {
        val calendar = Robolectric.setupContentProvider(CalendarProviderStandIn::class.java, CalendarContract.AUTHORITY)
        // At least two calendars are present; the second is removed before any event is added.
        calendar.calendars.removeAt(1)
        koin<UserSession>().userId = 100
        val monday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY))
        // Adds year × 10,000 + month × 100 + day to 100,000,000, so the date's digits form the
        // tail of the id. Example: month 3, day 5 adds 305.
        val id = 100_000_000L + monday.year * 10_000 + monday.monthValue * 100 + monday.dayOfMonth
        compose.waitForText("Downtown")
        compose.activityRule.scenario.onActivity {
            // Opens the detail screen directly through the nav host, for location 1234.
            it.findNavController(R.id.nav_host).navigate(ClassesNavigationDirections.actionToClassDetail(id, 1234, FeatureOrigin("test"), false, false))
        }
        compose.waitForText("8 of 12 spots left")
        compose.onNodeWithText("Not booked").assertExists()
        compose.waitForText("ML")
        compose.onNodeWithText("Book").performClick()
        compose.waitForText("Class booked!")
        val seen = mutableListOf<String>()
        // isLoggable records every message and accepts it. The sink is registered after booking,
        // so only the Close tap's event is captured.
        LogHub.register(object : LogSink {
            override fun isLoggable(log: LogEvent) = seen.add(log.message)
            override fun logEvent(log: LogEvent) {}
        })
        compose.onNodeWithText("Close").performClick()
        assertEquals(listOf("booking_success_dismissed"), seen)
        compose.waitForText("7 of 12 spots left")
        compose.onNodeWithText("Booked").assertExists()

        // With calendar permissions granted, one event titled "Morning Flow - Alex" should be
        // written and a toast shown.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)
        compose.onNodeWithText("Add to calendar").performClick()
        idleUntil { calendar.events.isNotEmpty() }
        assertEquals("Morning Flow - Alex", calendar.events.single()[CalendarContract.Events.TITLE])
        idleUntil { ShadowToast.getTextOfLatestToast() == "Added to your calendar" }

        // With write access denied, the activity asks again, and the test answers -1
        // (PERMISSION_DENIED) to get the denial toast.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).denyPermissions(Manifest.permission.WRITE_CALENDAR)
        compose.onNodeWithText("Add to calendar").performClick()
        compose.activityRule.scenario.onActivity {
            val request = shadowOf(it).lastRequestedPermission
            it.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(-1))
        }
        idleUntil { ShadowToast.getTextOfLatestToast() == "Calendar access was denied" }
    }

    @Test
    fun headerRules() {
        // Calendar availability source; setting it false below must hide the add-to-calendar
        // action.
        val calendarEnabled = MediatorLiveData(true)
        val header = ClassHeaderViewModel(calendarEnabled, koin(), koin(), koin(), koin())
        // observeForever makes these LiveData values compute even though nothing else observes
        // them.
        listOf(header.bookingStatusChip, header.spotsStatusChip, header.shouldShowAddToCalendar, header.date, header.time).forEach { it.observeForever {} }
        // Builds a class with capacity 10, feeds it, its capacity and enrollment to the header,
        // then drains the main looper so values update.
        fun show(state: EnrollmentState, booked: Int, waitlisted: Int = 0, time: DateTimeValue = DateTimeValue.DateOnly(LocalDate.of(2026, 12, 14))) {
            val entity = ClassEntity(1, "Flow", time, "60 min", null, false, state, 1, "S", false, 10, booked, 2, waitlisted, ClassLocation(1, 1))
            header.setClassData(entity)
            header.setCapacity(Capacity.of(entity, showDuration = true, showSpots = true))
            header.setEnrollment(false)
            shadowOf(Looper.getMainLooper()).idle()
        }
        show(EnrollmentState.Enrollment(false), booked = 4)
        assertEquals(BookingStatus.NotBooked, header.bookingStatusChip.value)
        // Spots(6, 10) is capacity 10 minus 4 booked.
        assertEquals(BookingStatus.Spots(6, 10), header.spotsStatusChip.value)
        assertEquals(true, header.shouldShowAddToCalendar.value)
        // A date-only class has no time, so it shows "TBD".
        assertEquals("TBD", header.time.value)
        assertEquals("Mon, Dec 14", header.date.value)
        // On the waitlist, the spots chip is null and add-to-calendar is hidden.
        show(EnrollmentState.Waitlist(2), booked = 10, waitlisted = 2, time = DateTimeValue.DateAndTime(LocalDate.of(2026, 12, 14).atTime(7, 0)))
        assertEquals(BookingStatus.Waitlisted(2), header.bookingStatusChip.value)
        assertEquals(null, header.spotsStatusChip.value)
        assertEquals(false, header.shouldShowAddToCalendar.value)
        assertEquals("7:00 AM", header.time.value)
        show(EnrollmentState.Enrollment(true), booked = 10)
        assertEquals(BookingStatus.Booked, header.bookingStatusChip.value)
        assertEquals(true, header.shouldShowAddToCalendar.value)
        // Even for a booked class, switching the calendar source off hides the action.
        calendarEnabled.value = false
        assertEquals(false, header.shouldShowAddToCalendar.value)
    }
}
