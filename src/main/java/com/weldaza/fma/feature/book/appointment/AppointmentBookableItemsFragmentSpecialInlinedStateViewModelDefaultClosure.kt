/*
 * Supplies the AppointmentBookableTimesViewModel on demand. Invoke asks Koin for a state view
 * model tied to the given SavedStateRegistryOwner, passing the qualifier, the Bundle-producing
 * state function and the parameters through unchanged.
 */
package com.weldaza.fma.feature.book.appointment

import android.os.Bundle
import androidx.savedstate.SavedStateRegistryOwner
import com.weldaza.fma.feature.book.appointment.presentation.viewmodel.AppointmentBookableTimesViewModel
import org.koin.androidx.viewmodel.ext.android.getStateViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class AppointmentBookableItemsFragmentSpecialInlinedStateViewModelDefaultClosure(
    private val owner: SavedStateRegistryOwner,
    private val qualifier: Qualifier?,
    private val state: () -> Bundle,
    private val parameters: ParametersDefinition?
) : Function0<AppointmentBookableTimesViewModel> {
    override fun invoke(): AppointmentBookableTimesViewModel {
        // The state lambda is handed over as it is, not invoked here, so Koin decides when the
        // Bundle is built.
        return owner.getStateViewModel(
            qualifier,
            state,
            AppointmentBookableTimesViewModel::class,
            parameters
        )
    }
}
