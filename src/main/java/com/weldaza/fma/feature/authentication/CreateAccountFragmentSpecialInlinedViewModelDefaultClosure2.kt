package com.weldaza.fma.feature.authentication

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModel
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import qualifier.Qualifier

class CreateAccountFragmentSpecialInlinedViewModelDefaultClosure2(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val owner: Function0<*>, private val parameters: Function0<*>) :
    Lambda<ViewModel>(0), Function0<ViewModel> {

    // Resolves the CreateAccountViewModel for the fragment
    override fun invoke(): ViewModel {
        return org.koin.androidx.viewmodel.ext.android.a_2.a(callbacks, qualifier, CreateAccountViewModel::class, owner, parameters)
    }
}
