/*
 * Composes the book classes screen for a BookClassesFragment, reading its view models' LiveData as
 * Compose state. Status, the show-full filter and the selected date decide what is shown. The list
 * is looked up in displayedClasses for the selected day, and ApplyFilters is posted when a fetch
 * goes idle or the filter changes. The content sits under a part drawn by another closure, inside
 * a pull-to-refresh box whose refresh and click handling also come from closures.
 */
package com.weldaza.fma.feature.book.classes

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import com.weldaza.fma.feature.book.classes.compose.BookClassesListView
import settings.AppSettings
import states.BookClassesState

@OptIn(ExperimentalMaterialApi::class)
internal class BookClassesFragmentOnCreateViewClosure5x1x1(
    private val fragment: BookClassesFragment,
    private val view: ComposeView
) {
    @Composable
    operator fun invoke() {
        val status by fragment.classesViewModel.status.observeAsState()
        val showFull by fragment.bookFilterViewModel.mutableLiveData.observeAsState()
        val selectedDate by fragment.calendarViewModel.selectedDate().observeAsState()
        val isLoading = status is BookClassesState.Loading
        // A null selected date, or a day with no entry, gives an empty list.
        val classes = fragment.classesViewModel.displayedClasses[selectedDate].orEmpty()
        val listState = rememberLazyListState()
        // Display settings are read on each recomposition and passed into the list.
        val settings = AppSettings.getInstance(view.context)

        // A finished fetch, and a changed filter, show the filtered classes
        LaunchedEffect(status) {
            if (status is BookClassesState.Idle) fragment.classesViewModel.postStatus(BookClassesState.ApplyFilters)
        }
        // This effect also runs on first composition, so filters are applied at start unless a
        // load is in progress.
        LaunchedEffect(showFull) {
            if (!isLoading) fragment.classesViewModel.postStatus(BookClassesState.ApplyFilters)
        }
        // Because both values are keys, the block is recreated and relaunched whenever the shown
        // classes or the loading flag change.
        LaunchedEffect(classes, isLoading, block = BookClassesFragmentOnCreateViewClosure5x1x1x1x1x3(classes, fragment, isLoading, listState))

        // The refresh indicator follows isLoading, and pulling runs the closure given here.
        val pullRefreshState = rememberPullRefreshState(isLoading, BookClassesFragmentOnCreateViewPullRefreshStateClosure5x1x1x1(fragment))
        Column {
            BookClassesFragmentOnCreateViewClosure5x1x1x1x1x1(fragment)()
            Box(modifier = Modifier.fillMaxSize().pullRefresh(pullRefreshState)) {
                BookClassesListView(
                    isLoading = isLoading,
                    listState = listState,
                    classList = classes,
                    selectedDate = selectedDate,
                    showDuration = settings.showDuration(),
                    showClassCapacity = settings.showClassCapacity(),
                    showSubstituteInRed = settings.showSubstituteInRed(),
                    onItemClicked = BookClassesFragmentOnCreateViewClosure5x1x1x1x1x2(fragment, view, classes)
                )
                // It is drawn after the list, so it sits on top at the box's top center.
                PullRefreshIndicator(isLoading, pullRefreshState, Modifier.align(Alignment.TopCenter))
            }
        }
    }
}
