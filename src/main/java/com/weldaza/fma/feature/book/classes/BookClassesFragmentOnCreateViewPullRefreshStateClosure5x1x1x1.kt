/*
 * Refetches classes for the calendar's selected date; unlike the refresh-request observer, it
 * neither sets Loading nor re-arms shouldScroll.
 */
package com.weldaza.fma.feature.book.classes

internal class BookClassesFragmentOnCreateViewPullRefreshStateClosure5x1x1x1(
    private val fragment: BookClassesFragment
) : () -> Unit {
    override fun invoke() {
        fragment.classesViewModel.fetchClasses(fragment.calendarViewModel.selectedDate().value)
    }
}
