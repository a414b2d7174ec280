/*
 * Holds the latest error message as Compose state. post replaces it, so composables that read
 * message recompose and show only the most recent one. The value is null until the first post.
 */
package com.weldaza.fma.core.compose

import androidx.compose.runtime.mutableStateOf

sealed class ErrorMessage {
    object Network : ErrorMessage()
    object Generic : ErrorMessage()
    data class Text(val text: String) : ErrorMessage()
}

class MessageBus {
    val message = mutableStateOf<ErrorMessage?>(null)

    fun post(message: ErrorMessage) {
        this.message.value = message
    }
}
