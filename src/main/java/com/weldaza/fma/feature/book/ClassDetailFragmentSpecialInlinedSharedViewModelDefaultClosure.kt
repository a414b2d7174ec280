/*
 * Builds the view model owner used for shared lookups, tied to the fragment's host activity.
 */
package com.weldaza.fma.feature.book

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner

class ClassDetailFragmentSpecialInlinedSharedViewModelDefaultClosure(
    private val fragment: Fragment
) : Function0<ViewModelOwner> {

    override fun invoke(): ViewModelOwner {
        // requireActivity throws when the fragment is detached, so invoke only while attached; the
        // activity fills both owner roles.
        return ViewModelOwner.from(fragment.requireActivity(), fragment.requireActivity())
    }
}
