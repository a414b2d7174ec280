package com.weldaza.fma.feature.book.appointment

import domain.Staff as Staff2

internal class AppointmentBookableItemsFragmentOnCreateViewClosure1x1x1x2x5(
    private val fragment: AppointmentBookableItemsFragment,
) : (List<Staff2>) -> Unit {

    override fun invoke(staff: List<Staff2>) {
        fragment.viewModel.selectStaff(staff)
    }
}
