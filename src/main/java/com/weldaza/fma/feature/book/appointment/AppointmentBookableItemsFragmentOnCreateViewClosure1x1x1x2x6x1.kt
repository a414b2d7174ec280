/*
 * Function object that sets the shared showStaffPicker state to false, reversing the toolbar's
 * staff-picker action.
 */
package com.weldaza.fma.feature.book.appointment

import androidx.compose.runtime.MutableState

internal class AppointmentBookableItemsFragmentOnCreateViewClosure1x1x1x2x6x1(
    private val showStaffPicker: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        showStaffPicker.value = false
    }
}
