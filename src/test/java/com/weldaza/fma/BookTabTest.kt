/*
 * Tests the Book tab in several ways. It covers the date strip with its classes and the full-class
 * filter, the toast after a failed refresh, and the location picker with the analytics location it
 * sets. It checks the filter badge, selection marks and distance units per locale, and the date
 * range fetchClasses stores. It ends with the default class index and the filter's handling of
 * full and missing days.
 */
package com.weldaza.fma

import android.os.Looper
import androidx.compose.ui.test.*
import com.google.android.gms.maps.model.LatLng
import com.weldaza.fma.core.feature.analytics.mixpanel.MixpanelInstanceFactory
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import com.weldaza.fma.feature.location.util.latLngDistance
import domain.invoke
import formatters.headerFormatter
import java.util.Locale
import com.weldaza.fma.feature.book.classes.BookClassesViewModel
import com.weldaza.fma.feature.book.classes.BookFilterViewModel
import com.weldaza.fma.feature.book.classes.domain.interactor.GetClasses
import entities.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import settings.FilterSettings
import settings.FilterSettingsStore
import states.BookClassesState
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters

class BookTabTest : AppTest() {
    /**
     * Strictly after today. Example: on a Wednesday the 10th this is Sunday the 14th, and
     * minusDays(1) is Saturday the 13th.
     */
    private val nextSunday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.SUNDAY))

    @Test
    fun startShowsTodayThenDaysShowTheirClassesFilteredAndOpenTheDetail() {
        compose.waitForText("Downtown")
        compose.waitForText(LocalDate.now().format(headerFormatter))
        compose.onNodeWithText("Today").assertExists()
        // Days are tapped by their day-of-month label, here the Saturday before nextSunday.
        compose.onNodeWithText(nextSunday.minusDays(1).dayOfMonth.toString()).performClick()
        compose.waitForText("Yin Yoga")
        // Hiding full classes removes Yin Yoga and leaves the day empty; turning it back on
        // restores it.
        koin<FilterSettingsStore>().update(FilterSettings(showFull = false))
        compose.waitUntil { compose.onAllNodesWithText("Yin Yoga").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("No classes available").assertExists()
        koin<FilterSettingsStore>().update(FilterSettings(showFull = true))
        compose.waitForText("Yin Yoga")
        compose.onNodeWithText("Yin Yoga").performClick()
        compose.waitForText("Hana Sato")
        compose.waitForText("Not booked")
    }

    @Test
    fun aFailedFetchShowsTheNetworkToast() {
        compose.waitForText(LocalDate.now().format(headerFormatter))
        compose.onNodeWithText(nextSunday.minusDays(1).dayOfMonth.toString()).performClick()
        compose.waitForText("Yin Yoga")
        // With the server stopped, three long pull-downs (ending at three times the node's height)
        // should refresh and fail with the network toast.
        api.server.stop()
        repeat(3) { compose.onNodeWithText("Yin Yoga").performTouchInput { swipeDown(endY = bottom * 3) } }
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("No network connection.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theLocationPickerChangesTheLocationAndTheBadgeCountsFilters() {
        compose.waitForText("Downtown")
        compose.onNodeWithText("Downtown").performClick()
        compose.waitForText("Riverside")
        compose.onNodeWithText("Riverside").performClick()
        compose.onNodeWithText("Select location").performClick()
        // After selection only one "Riverside" text remains, so the picker has closed.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Riverside").fetchSemanticsNodes().size == 1 }
        val classesThere = listOf("River Barre", "Sunset Vinyasa", "Guided Meditation", "Weekend HIIT")
        compose.waitUntil(10_000) { classesThere.any { compose.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty() } }
        compose.onNodeWithText("Spin Express").assertDoesNotExist()
        // Choosing a location also updates the Mixpanel business super properties.
        val business = koin<MixpanelInstanceFactory>()().superProperties.getJSONObject("business")
        assertEquals("Riverside", business.getString("location_name"))
        assertEquals("Sky High Studios", business.getString("brand_name"))
        koin<FilterSettingsStore>().update(FilterSettings(showFull = false))
        // One filter changed from its default should show a badge of "1".
        compose.waitForText("1")
    }

    @Test
    fun thePickerMarksOneLocationAndDistancesFollowTheLocale() {
        val picker = LocationQuickPickerViewModel(koin(), koin())
        picker.load()
        idleUntil { picker.locations().value != null }
        // The first location starts selected, and selecting the second moves the mark to it alone.
        assertEquals(listOf(true, false), picker.locations().value!!.map { it.isSelected() })
        picker.selectLocation(picker.locations().value!![1])
        assertEquals(listOf(false, true), picker.locations().value!!.map { it.isSelected() })

        val newYork = LatLng(40.7128, -74.0060)
        // New York to Los Angeles is about 3936 in the UK locale and about 2445.6 in the US locale
        // (3936 / 1.609), within 1.0.
        Locale.setDefault(Locale.UK)
        assertEquals(3936.0, newYork.latLngDistance(34.0522, -118.2437), 1.0)
        Locale.setDefault(Locale.US)
        assertEquals(2445.6, newYork.latLngDistance(34.0522, -118.2437), 1.0)
    }

    @Test
    fun fetchRangeCoversTheWeekAndEmptyDays() {
        val viewModel = BookClassesViewModel(koin<GetClasses>())
        val today = LocalDate.now()
        viewModel.fetchClasses(today)
        idleUntil { viewModel.status.value == BookClassesState.Success }
        // today through the end of the following week, days without classes included
        val endOfNextWeek = today.with(TemporalAdjusters.nextOrSame(DayOfWeek.SATURDAY)).plusWeeks(1)
        // Example: on a Wednesday, nextOrSame gives this Saturday and plusWeeks(1) gives the
        // Saturday after, so keys span 11 days.
        assertEquals(today, viewModel.classesByDate.keys.min())
        assertEquals(endOfNextWeek, viewModel.classesByDate.keys.max())
        // another day: its week, Sunday to Saturday
        val later = nextSunday.plusWeeks(2).plusDays(3)
        viewModel.fetchClasses(later)
        // `later` is a Wednesday and later + 3 is its Saturday, so this waits for that whole
        // Sunday-to-Saturday week.
        idleUntil { viewModel.classesByDate.containsKey(later.plusDays(3)) }
        // The earliest new key is the Sunday of that week, not `later` itself.
        assertEquals(nextSunday.plusWeeks(2), viewModel.classesByDate.keys.filter { it > endOfNextWeek }.min())
        // That Sunday is expected to be stored with a null value: a day kept as a key with no
        // classes.
        assertEquals(null, viewModel.classesByDate[nextSunday.plusWeeks(2)])
    }

    @Test
    fun theDefaultIndexIsTheFirstBookableClassAndTheFilterHidesFullOnes() {
        val day = nextSunday
        // Every class has capacity 10; `booked` sets the spots taken.
        fun entity(id: Long, booked: Int, isBooked: Boolean = false) = ClassEntity(
            id, "c$id", DateTimeValue.DateOnly(day), "60 min", null, false, EnrollmentState.Enrollment(isBooked),
            1, "S", false, 10, booked, 0, 0, ClassLocation(1, 1)
        )
        // Class 1 is full (10 of 10), class 2 is already booked by the user, and class 3 is open.
        val classes = listOf(entity(1, 10), entity(2, 3, isBooked = true), entity(3, 3))
        val viewModel = BookClassesViewModel(koin<GetClasses>())
        viewModel.classesByDate[day] = classes
        viewModel.selectDefaultClassIndex(day)
        // Index 2 points to class 3, because the full class and the already booked one are both
        // skipped.
        assertEquals(2, viewModel.selectedClassIndex)
        viewModel.selectDefaultClassIndex(day.plusDays(1))
        // A day with no entry falls back to index 0.
        assertEquals(0, viewModel.selectedClassIndex)

        val filter = koin<BookFilterViewModel>()
        koin<FilterSettingsStore>().update(FilterSettings(showFull = false))
        shadowOf(Looper.getMainLooper()).idle()
        // The filter drops full class 1 but keeps class 2, which the user has booked.
        assertEquals(listOf(classes[1], classes[2]), filter.filterClasses(mapOf(day to classes, day.plusDays(1) to null))[day])
        // A null day comes back as an empty list, not null.
        assertEquals(emptyList<ClassEntity>(), filter.filterClasses(mapOf(day.plusDays(1) to null))[day.plusDays(1)])
    }
}
