/*
 * Function object that asks the fragment's view model to refresh each time it is invoked.
 */
package com.weldaza.fma.feature.book.appointment

internal class AppointmentBookableItemsFragmentOnCreateViewClosure1x1x1x2x2(
    private val fragment: AppointmentBookableItemsFragment,
) : () -> Unit {

    override fun invoke() {
        fragment.viewModel.refresh()
    }
}
