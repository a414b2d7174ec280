package com.weldaza.fma.feature.authentication

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import kotlin.jvm.internal.Lambda
import org.koin.androidx.viewmodel.ViewModelOwner

class CreateAccountFragmentSpecialInlinedViewModelDefaultClosure(private val callbacks: ComponentCallbacks) :
    Lambda<ViewModelOwner>(0), Function0<ViewModelOwner> {

    // Builds the view model owner from the fragment, passing it as saved-state registry owner when it is one
    override fun invoke(): ViewModelOwner {
        return ViewModelOwner.Companion.from(callbacks as ViewModelStoreOwner, callbacks as? SavedStateRegistryOwner)
    }
}
