package com.weldaza.fma.feature.location.util

/** Dismisses the location quick picker once a location is chosen. */
internal class BottomSheetUtilsShowLocationQuickPickerClosure1x3x1(
    private val dismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        dismiss()
    }
}
