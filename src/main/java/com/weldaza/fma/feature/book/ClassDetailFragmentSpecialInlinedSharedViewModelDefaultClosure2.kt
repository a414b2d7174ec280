/*
 * Each invoke resolves a UserViewModel from Koin through getSharedViewModel, forwarding the
 * qualifier, owner supplier and optional parameter supplier fixed at construction.
 */
package com.weldaza.fma.feature.book

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ClassDetailFragmentSpecialInlinedSharedViewModelDefaultClosure2(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: Function0<ViewModelOwner>,
    private val parameters: Function0<ParametersHolder>?
) : Function0<ViewModel> {

    /**
     * The declared result is the ViewModel base type, so callers must cast to UserViewModel.
     */
    override fun invoke(): ViewModel {
        // Instances live in the supplied owner's ViewModelStore, so repeated calls with the same
        // owner and qualifier return the same object.
        return fragment.getSharedViewModel(
            qualifier,
            UserViewModel::class,
            owner,
            parameters
        )
    }
}
