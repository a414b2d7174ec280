/*
 * Sets up the booking screen's scaffold. It remembers a scaffold state, a nullable screen state
 * and two picker flags, then passes them to AppointmentBookableTimesScaffold along with two
 * lambdas. Both lambdas receive the same flag objects, so a change made through either one is seen
 * by ScreenContent.
 */
package com.weldaza.fma.feature.book.appointment

import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView

internal class AppointmentBookableItemsFragmentOnCreateViewClosure1x1x1(
    private val fragment: AppointmentBookableItemsFragment,
    private val view: ComposeView
) {
    @Composable
    operator fun invoke() {
        val scaffoldState = rememberScaffoldState()
        // Each state below is created once and kept across recompositions
        val screenState = remember { mutableStateOf<Any?>(null) }
        // Both flags start false, so neither picker dialog is composed at first.
        val showDatePicker = remember { mutableStateOf(false) }
        val showStaffPicker = remember { mutableStateOf(false) }
        AppointmentBookableTimesScaffold(
            scaffoldState,
            screenState,
            { AppointmentBookableItemsFragmentOnCreateViewClosure1x1x1x1(showDatePicker, fragment, showStaffPicker)() },
            { ScreenContent(fragment, view, showDatePicker, showStaffPicker)(it) },
        )
    }
}
