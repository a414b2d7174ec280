/*
 * Wraps a dismiss callback as a no-argument function that just calls it.
 */
package com.weldaza.fma.feature.location.util

internal class BottomSheetUtilsShowLocationQuickPickerClosure1x3x1(
    private val dismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        dismiss()
    }
}
