package com.weldaza.fma.feature.book.appointment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import com.weldaza.fma.core.compose.DatePickerDialog
import com.weldaza.fma.core.compose.StaffPickerDialog
import com.weldaza.fma.core.compose.StaffPickerState
import com.weldaza.fma.feature.book.appointment.compose.AppointmentBookableItemsView
import kotlin.jvm.functions.Function3
import settings.AppSettings
import state.ViewState

internal class ScreenContent(
    private val fragment: AppointmentBookableItemsFragment,
    private val view: ComposeView,
    private val showDatePicker: MutableState<Boolean>,
    private val showStaffPicker: MutableState<Boolean>
) : Function3<PaddingValues, Composer, Int, Unit> {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(
        it: PaddingValues,
        composer: Composer,
        i: Int
    ) {
        if ((i and 81) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                -1181298778,
                i,
                -1,
                "com.weldaza.fma.feature.book.appointment.AppointmentBookableItemsFragment.onCreateView.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AppointmentBookableTimesFragment.kt:110)"
            )
        }
        AppointmentBookableItemsView(
            Modifier.background(MaterialTheme.colors.surface),
            this@ScreenContent.fragment.viewModel
                .uiState
                .observeAsState(ViewState.Initial, composer, 56),
            AppSettings.getInstance(this@ScreenContent.view.getContext())
                .getDisplayOption(),
            AppointmentBookableItemsFragmentOnCreateViewClosure1x1x1x2x1(this@ScreenContent.fragment),
            AppointmentBookableItemsFragmentOnCreateViewClosure1x1x1x2x2(this@ScreenContent.fragment),
            composer,
            0,
            0
        )
        composer.startReplaceableGroup(-1800736335)
        if (this@ScreenContent.showDatePicker.value) {
            val onDateSelected = AppointmentBookableItemsFragmentOnCreateViewClosure1x1x1x2x3(this@ScreenContent.fragment)
            val state = this@ScreenContent.showDatePicker
            // The dismiss handler is cached until the picker state changes
            composer.startReplaceableGroup(1157296644)
            val changed = composer.changed(state)
            var onDismiss = composer.rememberedValue()
            if (changed || onDismiss == Composer.Empty) {
                onDismiss = AppointmentBookableItemsFragmentOnCreateViewClosure1x1x1x2x4x1(state)
                composer.updateRememberedValue(onDismiss)
            }
            composer.endReplaceableGroup()
            DatePickerDialog(
                null,
                onDateSelected,
                onDismiss as () -> Unit,
                0L,
                composer,
                0,
                9
            )
        }
        composer.endReplaceableGroup()
        if (this@ScreenContent.showStaffPicker.value) {
            val staffState = StaffPickerState()
            val fragment: AppointmentBookableItemsFragment = this@ScreenContent.fragment
            staffState.initialize()
            staffState.setStaffList(
                fragment.viewModel
                    .displayedStaff
            )
            staffState.setSelectedStaffList(
                fragment.viewModel
                    .selectedStaffList
                    .value ?: emptyList()
            )
            val onStaffSelected = AppointmentBookableItemsFragmentOnCreateViewClosure1x1x1x2x5(fragment)
            val state = this@ScreenContent.showStaffPicker
            // The dismiss handler is cached until the picker state changes
            composer.startReplaceableGroup(1157296644)
            val changed = composer.changed(state)
            var onDismiss = composer.rememberedValue()
            if (changed || onDismiss == Composer.Empty) {
                onDismiss = AppointmentBookableItemsFragmentOnCreateViewClosure1x1x1x2x6x1(state)
                composer.updateRememberedValue(onDismiss)
            }
            composer.endReplaceableGroup()
            StaffPickerDialog(
                null,
                staffState,
                onStaffSelected,
                onDismiss as () -> Unit,
                composer,
                64,
                1
            )
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
