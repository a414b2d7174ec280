/*
 * Builds the screen's filter toolbar and wires its three actions: navigate back, open the staff
 * picker and open the date picker. Each picker action sets a MutableState flag held by whoever
 * created that state, then logs an analytics event. Other classes in this package set the same
 * flags back to false.
 */
package com.weldaza.fma.feature.book.appointment

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.fragment.findNavController
import com.weldaza.fma.feature.book.FilterDatePickerToolbar
import com.weldaza.fma.feature.common.navigation.CommonNavigation
import analytics.AnalyticsEvent
import analytics.AnalyticsLabel
import analytics.AnalyticsScreen
import analytics.AnalyticsTracker

internal class AppointmentBookableItemsFragmentOnCreateViewClosure1x1x1x1(
    private val showDatePicker: MutableState<Boolean>,
    private val fragment: AppointmentBookableItemsFragment,
    private val showStaffPicker: MutableState<Boolean>,
) {

    @Composable
    operator fun invoke() {
        // The date-picker callback is remembered against showDatePicker, so recomposition reuses
        // it, while the staff-picker callback is rebuilt on every call.
        FilterDatePickerToolbar(
            { CommonNavigation.navigateBack(fragment.findNavController(), fragment.requireActivity()) },
            {
                showStaffPicker.value = true
                // A null selection counts as 0, so with nothing chosen among 5 displayed staff the
                // event reports 0 of 5.
                AnalyticsTracker.trackStaffPicker(
                    event = AnalyticsEvent.openedPicker(),
                    label = AnalyticsLabel.appointment(),
                    staffSelectedCount = fragment.viewModel.selectedStaff.value?.size ?: 0,
                    staffTotalCount = fragment.viewModel.displayedStaff.size
                )
            },
            remember(showDatePicker) {
                {
                    showDatePicker.value = true
                    AnalyticsTracker.trackDatePicker(
                        event = AnalyticsEvent.openedPicker(),
                        screen = AnalyticsScreen.selectAppointment().value,
                        label = AnalyticsLabel.appointment()
                    )
                }
            }
        )
    }
}
