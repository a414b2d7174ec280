package com.weldaza.fma.core.functional

import androidx.lifecycle.MutableLiveData

/** The result of work that can fail. */
sealed class Outcome<out T> {
    data class Success<T>(val value: T) : Outcome<T>()
    data class Failure(val error: Throwable) : Outcome<Nothing>()
}

/** Runs [block] and wraps its value, or the exception it throws, in an [Outcome]. */
suspend fun <T> SuspendComposeResult(block: suspend () -> T): Outcome<T> = try {
    Outcome.Success(block())
} catch (e: Exception) {
    Outcome.Failure(e)
}

/** A one-off event posted to observers. */
class Signal<T> : MutableLiveData<T>()
