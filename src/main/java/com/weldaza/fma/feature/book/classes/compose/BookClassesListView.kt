/*
 * Renders the booking class list for the selected date as one of three views: a loading
 * placeholder column, a date header with a no-classes message, or a lazy column of class rows.
 * Each row works out its own bookability from its entity, and a tap reports only the row's index
 * to the caller.
 */
package com.weldaza.fma.feature.book.classes.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.weldaza.fma.feature.book.classes.isBookable
import com.weldaza.fma.feature.common.composables.EmptyListItemView
import com.weldaza.fma.feature.common.composables.ListHeaderView
import com.weldaza.skyhighstudios.R
import entities.ClassEntity
import formatters.headerFormatter
import java.time.LocalDate

@Composable
fun BookClassesListView(
    isLoading: Boolean,
    listState: LazyListState,
    classList: List<ClassEntity>,
    selectedDate: LocalDate?,
    showDuration: Boolean,
    showClassCapacity: Boolean,
    showSubstituteInRed: Boolean,
    onItemClicked: (index: Int) -> Unit
) {
    // Loading is checked first, so any list contents are hidden while loading.
    if (isLoading) {
        LazyColumn(
            state = listState,
            content = BookClassesListViewLoadingContent
        )
    } else if (classList.isEmpty()) {
        // In the empty case the header and message are emitted directly, not inside a LazyColumn,
        // so listState is not attached.
        ListHeaderView(
            headerText = selectedDate?.format(headerFormatter) ?: "null"
        )
        EmptyListItemView(
            Modifier.padding(horizontal = 16.dp),
            stringResource(R.string.no_classes_available)
        )
    } else {
        LazyColumn(state = listState) {
            items(count = classList.size) { index: Int ->
                if (index == 0) {
                    ListHeaderView(
                        headerText = selectedDate?.format(headerFormatter) ?: "null"
                    )
                }
                val classEntity = classList[index]
                BookClassesListItemView(
                    classEntity = classEntity,
                    showDuration = showDuration,
                    showClassCapacity = showClassCapacity,
                    showSubstituteInRed = showSubstituteInRed,
                    isBookable = classEntity.isBookable(),
                    showBottomDivider = index != classList.size - 1,
                    onClick = { onItemClicked(index) }
                )
            }
        }
    }
}
