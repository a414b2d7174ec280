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
                onAddToCalendarClick = {
                    AnalyticsTracker.track(
                        AnalyticsEvent.bookingSuccessDismissed(),
                        AnalyticsScreen.classDetail()
                    )
                    fragment.viewModel.events().dismissConfirmation()
                },
                onDismiss = { _: BookingConfirmation ->
                    fragment.progress.setInProgress(true)
                    fragment.onBookingConfirmed()
                }
            )
        }
    }
}
