/*
 * Small result helpers. `SuspendComposeResult` wraps a suspend block's result or exception as
 * `Success` or `Failure`, but rethrows `CancellationException` so coroutine cancellation still
 * propagates.
 */
package com.weldaza.fma.core.functional

import androidx.lifecycle.MutableLiveData
import kotlin.coroutines.cancellation.CancellationException

sealed class Outcome<out T> {
    data class Success<T>(val value: T) : Outcome<T>()
    data class Failure(val error: Throwable) : Outcome<Nothing>()
}

suspend fun <T> SuspendComposeResult(block: suspend () -> T): Outcome<T> = try {
    Outcome.Success(block())
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    Outcome.Failure(e)
}

class Signal<T> : MutableLiveData<T>()
