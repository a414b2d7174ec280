/*
 * Function object that sets the shared showDatePicker state to false, reversing the toolbar's
 * date-picker action.
 */
package com.weldaza.fma.feature.book.appointment

import androidx.compose.runtime.MutableState

internal class AppointmentBookableItemsFragmentOnCreateViewClosure1x1x1x2x4x1(
    private val showDatePicker: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        showDatePicker.value = false
    }
}
