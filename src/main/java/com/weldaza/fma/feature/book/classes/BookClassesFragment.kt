/*
 * Hosts the class-booking list as a Compose screen and connects it to LiveData from four Koin view
 * models. A refresh request from the user view model re-arms scrolling and refetches the selected
 * date. A new selected date is fetched only when classesByDate has no entry for it, and otherwise
 * triggers a rescroll. Status changes drive the rest: Success updates the scroll target and
 * calendar indicators and then returns to Idle, ApplyFilters refilters, and Error shows a toast.
 * The shouldScroll and pendingScrollIndex fields are shared with the Compose scroll step, which
 * reads and clears them.
 */
package com.weldaza.fma.feature.book.classes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.Navigation
import analytics.AnalyticsFeature
import com.weldaza.fma.core.compose.theme.AppTheme
import com.weldaza.fma.core.data.cache.mapper.converters.StringListTypeConverter
import com.weldaza.fma.feature.book.ClassesNavigationDirections
import com.weldaza.fma.feature.common.composables.CalendarViewModel
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.views.fragments.FMAFragment
import com.weldaza.skyhighstudios.R
import entities.ClassEntity
import logging.Logger
import states.BookClassesState
import tracking.FeatureOrigin
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.time.LocalDate

class BookClassesFragment : FMAFragment() {

    /**
     * Read from the TAB_ITEMS_ID argument, and 0 when there are no arguments; only this class can
     * change it.
     */
    var tabItemsId: Long = 0L
        private set

    /**
     * The sharedViewModel ones are scoped to the host activity, so their state is shared with
     * other screens; the viewModel ones belong to this fragment alone.
     */
    internal val userViewModel: UserViewModel by sharedViewModel()
    internal val calendarViewModel: CalendarViewModel by viewModel()
    val classesViewModel: BookClassesViewModel by viewModel()
    internal val bookFilterViewModel: BookFilterViewModel by sharedViewModel()

    /**
     * When true, the next scroll step may move the list; that step clears it, and a refresh
     * request sets it again.
     */
    internal var shouldScroll = true
    /**
     * A value of -1 means nothing is pending; any other value is the index of the last tapped
     * class, and it wins over the view model's selected index on the next scroll.
     */
    internal var pendingScrollIndex = -1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        tabItemsId = arguments?.getLong("TAB_ITEMS_ID") ?: 0L
        // classIds becomes null when the argument is missing; otherwise the string is decoded into
        // a list by StringListTypeConverter.
        classesViewModel.classIds = arguments?.getString("ScheduleMainAbstract.ARG_PROGRAM_IDS")
            ?.let { StringListTypeConverter().fromString(it) }

        // Refetch classes for the selected date when a refresh is requested
        userViewModel.refreshRequested().observe(viewLifecycleOwner, LiveDataObserver {
            if (it) {
                shouldScroll = true
                // The flag is cleared first so that LiveData redelivering the last true value to a
                // new observer does not trigger a second fetch.
                userViewModel.setRefreshRequested(false)
                classesViewModel.setStatus(BookClassesState.Loading)
                classesViewModel.fetchClasses(calendarViewModel.selectedDate().value)
            }
        })

        classesViewModel.status.observe(viewLifecycleOwner, LiveDataObserver {
            when (it) {
                is BookClassesState.Idle -> return@LiveDataObserver
                is BookClassesState.Loading -> return@LiveDataObserver
                is BookClassesState.Displayed -> return@LiveDataObserver
                is BookClassesState.Success -> {
                    scrollToSelectedDate()
                    // Moving back to Idle keeps a redelivered Success from being handled twice,
                    // and it lets onResume switch to ApplyFilters later.
                    classesViewModel.postStatus(BookClassesState.Idle)
                }
                is BookClassesState.ApplyFilters -> {
                    classesViewModel.displayedClasses = bookFilterViewModel.filterClasses(
                        classesByDate = classesViewModel.classesByDate
                    )
                }
                is BookClassesState.Error -> {
                    Logger.log("BookClassesFragment error - ${it.message}")
                    // A null message, or one without that phrase, gets the generic text.
                    val errorMessage = if (it.message?.contains("No network when fetching") == true) {
                        getString(R.string.generic_error_message_network_unavailable)
                    } else {
                        getString(R.string.generic_error_message)
                    }
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT)
                        .show()
                }
            }
        })

        calendarViewModel.selectedDate().observe(viewLifecycleOwner, LiveDataObserver {
            // Example: reselecting a date already in classesByDate makes no fetch; it only
            // recomputes the scroll target and the indicators.
            if (!classesViewModel.classesByDate
                    .containsKey(it)
            ) {
                classesViewModel.fetchClasses(it)
            } else {
                scrollToSelectedDate()
            }
        })

        return ComposeView(requireContext()).apply {
            // This ties the composition's disposal to the view tree lifecycle, which matches the
            // fragment's view and not the fragment itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme { BookClassesFragmentOnCreateViewClosure5x1x1(this@BookClassesFragment, this)() }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // ApplyFilters only replaces Idle, so a Loading, Success or Error status in progress is
        // left unchanged.
        if (classesViewModel.status.value is BookClassesState.Idle) {
            classesViewModel.postStatus(BookClassesState.ApplyFilters)
        }
    }

    /**
     * Passes the class id, its location's site id and the classes feature origin, along with two
     * fixed false flags.
     */
    internal fun navigateToClass(view: View, itemEntity: ClassEntity) {
        Navigation.findNavController(view)
            .navigate(
                ClassesNavigationDirections.actionToClassDetail(
                    itemEntity.id(),
                    itemEntity.location().siteId(),
                    FeatureOrigin.of(AnalyticsFeature.classes()),
                    false,
                    false
                )
            )
    }

    internal fun isScrolled(listState: LazyListState): Boolean {
        // This checks only the offset inside the first visible item. A list resting exactly on
        // item 5 returns false.
        return listState.firstVisibleItemScrollOffset != 0
    }

    internal fun scrollToSelectedDate() {
        // Falls back to today while the calendar has no selected date.
        val date = calendarViewModel.selectedDate().value ?: LocalDate.now()
        val classes = classStatusFor(classesViewModel.displayedClasses, date)
        // This sets the index that the scroll step uses when no tapped index is pending.
        classesViewModel.selectDefaultClassIndex(date)
        calendarViewModel.setClassIndicators(classes)
    }
}
