package com.weldaza.fma.feature.authentication

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner

class CreateAccountFragmentSpecialInlinedViewModelDefaultClosure(private val callbacks: ComponentCallbacks) :
    Function0<ViewModelOwner> {

    // Builds the view model owner from the fragment, passing it as saved-state registry owner when it is one
    override fun invoke(): ViewModelOwner {
        // The hard cast throws ClassCastException when the callbacks object is not a
        // ViewModelStoreOwner; only the registry owner may be null.
        return ViewModelOwner.from(callbacks as ViewModelStoreOwner, callbacks as? SavedStateRegistryOwner)
    }
}
