/*
 * Function object that passes the given date key unchanged to the fragment view model's
 * selectDate.
 */
package com.weldaza.fma.feature.book.appointment

internal class AppointmentBookableItemsFragmentOnCreateViewClosure1x1x1x2x3(
    private val fragment: AppointmentBookableItemsFragment,
) : (String) -> Unit {

    override fun invoke(dateKey: String) {
        fragment.viewModel.selectDate(dateKey)
    }
}
