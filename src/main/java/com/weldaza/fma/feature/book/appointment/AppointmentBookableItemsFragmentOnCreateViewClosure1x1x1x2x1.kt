/*
 * Wraps the fragment as a (ScheduleItem) -> Unit callback, passing every received schedule item to
 * its navigateToScheduleItem method.
 */
package com.weldaza.fma.feature.book.appointment

import com.weldaza.fma.model.ScheduleItem

internal class AppointmentBookableItemsFragmentOnCreateViewClosure1x1x1x2x1(
    private val fragment: AppointmentBookableItemsFragment,
) : (ScheduleItem) -> Unit {

    override fun invoke(scheduleItem: ScheduleItem) {
        fragment.navigateToScheduleItem(scheduleItem)
    }
}
