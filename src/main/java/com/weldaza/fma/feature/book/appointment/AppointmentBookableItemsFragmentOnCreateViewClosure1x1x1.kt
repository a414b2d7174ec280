package com.weldaza.fma.feature.book.appointment

import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.platform.ComposeView
import kotlin.jvm.functions.Function2

internal class AppointmentBookableItemsFragmentOnCreateViewClosure1x1x1(
    private val fragment: AppointmentBookableItemsFragment,
    private val view: ComposeView
) : Function2<Composer, Int, Unit> {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(
        composer: Composer,
        i: Int
    ) {
        if ((i and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                -936125845,
                i,
                -1,
                "com.weldaza.fma.feature.book.appointment.AppointmentBookableItemsFragment.onCreateView.<anonymous>.<anonymous>.<anonymous> (AppointmentBookableTimesFragment.kt:76)"
            )
        }
        val scaffoldState = rememberScaffoldState(
            null,
            null,
            composer,
            0,
            3
        )
        // Each state below is created once and kept across recompositions
        composer.startReplaceableGroup(-492369756)
        var rememberedScreenState = composer.rememberedValue()
        if (rememberedScreenState == Composer.Empty) {
            rememberedScreenState = mutableStateOf<Any?>(null)
            composer.updateRememberedValue(rememberedScreenState)
        }
        composer.endReplaceableGroup()
        val screenState = rememberedScreenState as MutableState<Any?>
        composer.startReplaceableGroup(-492369756)
        var rememberedDatePicker = composer.rememberedValue()
        if (rememberedDatePicker == Composer.Empty) {
            rememberedDatePicker = mutableStateOf(false)
            composer.updateRememberedValue(rememberedDatePicker)
        }
        composer.endReplaceableGroup()
        val showDatePicker = rememberedDatePicker as MutableState<Boolean>
        composer.startReplaceableGroup(-492369756)
        var rememberedStaffPicker = composer.rememberedValue()
        if (rememberedStaffPicker == Composer.Empty) {
            rememberedStaffPicker = mutableStateOf(false)
            composer.updateRememberedValue(rememberedStaffPicker)
        }
        composer.endReplaceableGroup()
        val showStaffPicker = rememberedStaffPicker as MutableState<Boolean>
        AppointmentBookableTimesScaffold(
            scaffoldState,
            screenState,
            composableLambda(composer, 237772770, true, AppointmentBookableItemsFragmentOnCreateViewClosure1x1x1x1(showDatePicker, this@AppointmentBookableItemsFragmentOnCreateViewClosure1x1x1.fragment, showStaffPicker)),
            composableLambda(composer, -1181298778, true, ScreenContent(this@AppointmentBookableItemsFragmentOnCreateViewClosure1x1x1.fragment, this@AppointmentBookableItemsFragmentOnCreateViewClosure1x1x1.view, showDatePicker, showStaffPicker)),
            composer,
            3504,
            0
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
