/*
 * Wraps a Koin view-model lookup as a no-argument function, so each call resolves the
 * create-account view model using the stored component callbacks, qualifier, owner supplier and
 * parameter definition.
 */
package com.weldaza.fma.feature.authentication

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class CreateAccountFragmentSpecialInlinedViewModelDefaultClosure2(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val owner: () -> ViewModelOwner, private val parameters: ParametersDefinition?) :
    Function0<ViewModel> {

    // Resolves the CreateAccountViewModel for the fragment
    override fun invoke(): ViewModel {
        // The owner supplier is passed along without being invoked here.
        return callbacks.getViewModel(qualifier, CreateAccountViewModel::class, owner, parameters)
    }
}
