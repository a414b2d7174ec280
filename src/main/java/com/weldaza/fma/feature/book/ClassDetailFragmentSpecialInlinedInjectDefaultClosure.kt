/*
 * Supplies a BookingInteractor on demand: each invoke asks the Koin container reached from the
 * given component for one, using the optional qualifier and parameters.
 */
package com.weldaza.fma.feature.book

import android.content.ComponentCallbacks
import com.weldaza.fma.feature.book.domain.interactor.BookingInteractor
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ClassDetailFragmentSpecialInlinedInjectDefaultClosure(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<ParametersHolder>?
) : Function0<BookingInteractor> {

    override fun invoke(): BookingInteractor {
        // Koin's definition for the type decides whether repeated calls share one instance.
        return callbacks.getKoin().get(
            BookingInteractor::class,
            qualifier,
            parameters
        )
    }
}
