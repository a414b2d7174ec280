/*
 * Shows the appointment selection screen as Compose content and sends a chosen schedule item to
 * one of two booking forms. The injected interactor picks the form. The view model is built from
 * the fragment's arguments and is internal so the toolbar and callback classes in this package can
 * reach it through the fragment. onCreateView logs a screen-open event, then builds a ComposeView
 * whose content, wrapped in AppTheme, comes from
 * AppointmentBookableItemsFragmentOnCreateViewClosure1x1x1.
 */
package com.weldaza.fma.feature.book.appointment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.fragment.findNavController
import com.weldaza.fma.core.compose.theme.AppTheme
import com.weldaza.fma.feature.book.appointment.presentation.viewmodel.AppointmentBookableTimesViewModel
import com.weldaza.fma.feature.book.domain.interactor.BookableItemsInteractor
import com.weldaza.fma.model.ScheduleItem
import com.weldaza.fma.views.fragments.FMAFragment
import analytics.AnalyticsCategory
import analytics.AnalyticsEvent
import analytics.AnalyticsScreen
import analytics.AnalyticsTracker
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.stateViewModel

class AppointmentBookableItemsFragment : FMAFragment() {
    private val interactor: BookableItemsInteractor by inject()
    /**
     * A fragment created without arguments gets Bundle.EMPTY, so the saved state handle always
     * receives a bundle.
     */
    internal val viewModel: AppointmentBookableTimesViewModel by stateViewModel(state = { arguments ?: Bundle.EMPTY })

    /**
     * A null id or siteId becomes 0L rather than stopping navigation, so an item with no location
     * is still sent, with locationId 0.
     */
    internal fun navigateToScheduleItem(scheduleItem: ScheduleItem) {
        // Only the appointments form takes a tab argument, and it is fixed to schedule.
        if (interactor.isAppointments()) {
            val direction = AppointmentDirections.appointmentFormAppointment(
                classId = scheduleItem.id?.toLong() ?: 0L,
                locationId = scheduleItem.location?.siteId?.toLong() ?: 0L,
                tab = "schedule",
                scheduleItem = scheduleItem,
                startWaitlist = false,
            )
            findNavController().navigate(direction)
        } else {
            val direction = AppointmentDirections.appointmentFormSimple(
                classId = scheduleItem.id?.toLong() ?: 0L,
                locationId = scheduleItem.location?.siteId?.toLong() ?: 0L,
                scheduleItem = scheduleItem,
                startWaitlist = false
            )
            findNavController().navigate(direction)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AnalyticsTracker.trackScreen(
            screen = AnalyticsScreen.appointmentSelect(),
            category = AnalyticsCategory.appointments(),
            event = AnalyticsEvent.openScreen()
        )
        return ComposeView(requireContext()).apply {
            // Disposing with the view tree lifecycle ties the composition to the fragment's view,
            // which can be destroyed while the fragment instance is kept.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    AppointmentBookableItemsFragmentOnCreateViewClosure1x1x1(
                        this@AppointmentBookableItemsFragment,
                        this@apply
                    )()
                }
            }
        }
    }
}
