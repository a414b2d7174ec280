/*
 * Shows the booking success dialog in the app theme for a given dialog state, and sends its
 * add-to-calendar and dismiss actions back to the fragment and its view model.
 */
package com.weldaza.fma.feature.book

import analytics.AnalyticsEvent
import analytics.AnalyticsScreen
import analytics.AnalyticsTracker
import androidx.compose.runtime.Composable
import com.weldaza.fma.core.compose.theme.Theme

internal class ClassDetailFragmentShowBookingConfirmationClosure(
    private val confirmationDialogState: BookingConfirmationDialogState,
    private val fragment: ClassDetailFragment
) {

    @Composable
    operator fun invoke() {
        Theme {
            BookingSuccessDialog(
                state = confirmationDialogState,
                onAddToCalendarClick = { fragment.viewModel.events().requestCalendar() },
                onDismiss = { _: BookingConfirmation ->
                    AnalyticsTracker.track(
                        AnalyticsEvent.bookingSuccessDismissed(),
                        AnalyticsScreen.classDetail()
                    )
                    fragment.viewModel.events().dismissConfirmation()
                    fragment.progress.setInProgress(true)
                    fragment.onBookingConfirmed()
                }
            )
        }
    }
}
