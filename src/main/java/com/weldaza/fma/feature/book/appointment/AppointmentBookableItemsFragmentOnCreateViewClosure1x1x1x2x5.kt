/*
 * Wraps the fragment as a (List<Staff>) -> Unit callback, handing each received staff list to its
 * view model's selectStaff.
 */
package com.weldaza.fma.feature.book.appointment

import domain.Staff

internal class AppointmentBookableItemsFragmentOnCreateViewClosure1x1x1x2x5(
    private val fragment: AppointmentBookableItemsFragment,
) : (List<Staff>) -> Unit {

    override fun invoke(staff: List<Staff>) {
        fragment.viewModel.selectStaff(staff)
    }
}
