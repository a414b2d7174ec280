/*
 * Renders the body of the bookable-items screen and, on top of it, the date and staff picker
 * dialogs. The main view reads the fragment view model's uiState as Compose state, starting from
 * ViewState.Initial until the LiveData emits. It also takes the display option from AppSettings
 * and two callbacks bound to the fragment. The two MutableState flags shared with the scaffold
 * decide which dialogs are composed. Each dialog gets a selection closure bound to the fragment
 * and a dismiss closure bound to its own flag.
 */
package com.weldaza.fma.feature.book.appointment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import com.weldaza.fma.core.compose.DatePickerDialog
import com.weldaza.fma.core.compose.StaffPickerDialog
import com.weldaza.fma.core.compose.StaffPickerState
import com.weldaza.fma.feature.book.appointment.compose.AppointmentBookableItemsView
import settings.AppSettings
import appointments.BookableTimesUiState as ViewState

internal class ScreenContent(
    private val fragment: AppointmentBookableItemsFragment,
    private val view: ComposeView,
    private val showDatePicker: MutableState<Boolean>,
    private val showStaffPicker: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(
        padding: PaddingValues
    ) {
        AppointmentBookableItemsView(
            Modifier.background(MaterialTheme.colors.surface),
            fragment.viewModel
                .uiState
                .observeAsState(ViewState.Initial),
            AppSettings.getInstance(view.context)
                .getDisplayOption(),
            AppointmentBookableItemsFragmentOnCreateViewClosure1x1x1x2x1(fragment),
            AppointmentBookableItemsFragmentOnCreateViewClosure1x1x1x2x2(fragment),
        )
        // Reading showDatePicker.value here subscribes this composable to the flag, so changing it
        // recomposes and adds or removes the dialog.
        if (showDatePicker.value) {
            val onDateSelected = AppointmentBookableItemsFragmentOnCreateViewClosure1x1x1x2x3(fragment)
            // The dismiss handler is cached until the picker state changes
            val onDismiss = remember(showDatePicker) { AppointmentBookableItemsFragmentOnCreateViewClosure1x1x1x2x4x1(showDatePicker) }
            DatePickerDialog(
                onDateSelected = onDateSelected,
                onDismiss = onDismiss,
            )
        }
        if (showStaffPicker.value) {
            // The picker state is built once while the dialog stays in composition. It copies
            // displayedStaff and the current selectedStaff value, using an empty list when that
            // value is null. Later view-model changes are picked up only after the dialog leaves
            // composition and enters it again.
            val staffState = remember {
                StaffPickerState().apply {
                    initialize()
                    setStaffList(
                        fragment.viewModel
                            .displayedStaff
                    )
                    setSelectedStaffList(
                        fragment.viewModel
                            .selectedStaff
                            .value ?: emptyList()
                    )
                }
            }
            val onStaffSelected = AppointmentBookableItemsFragmentOnCreateViewClosure1x1x1x2x5(fragment)
            // The dismiss handler is cached until the picker state changes
            val onDismiss = remember(showStaffPicker) { AppointmentBookableItemsFragmentOnCreateViewClosure1x1x1x2x6x1(showStaffPicker) }
            StaffPickerDialog(
                state = staffState,
                onStaffSelected = onStaffSelected,
                onDismiss = onDismiss,
            )
        }
    }
}
