/*
 * Resolves a BookableItemsInteractor on demand: each invoke asks the Koin container reached from
 * the given ComponentCallbacks for that type, passing the optional qualifier and parameters
 * through unchanged.
 */
package com.weldaza.fma.feature.book.appointment

import android.content.ComponentCallbacks
import com.weldaza.fma.feature.book.domain.interactor.BookableItemsInteractor
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class AppointmentBookableItemsFragmentSpecialInlinedInjectDefaultClosure(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<BookableItemsInteractor> {
    /**
     * Each call does a fresh lookup, so whether the same instance returns depends on how the
     * interactor is declared in Koin.
     */
    override fun invoke(): BookableItemsInteractor {
        return callbacks.getKoin().get(
            BookableItemsInteractor::class, qualifier, parameters
        )
    }
}
