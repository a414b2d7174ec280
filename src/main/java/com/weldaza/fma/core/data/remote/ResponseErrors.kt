/*
 * Formats an HTTP failure message. `create(404, "gone")` gives "Request failed with HTTP 404:
 * gone", and a null or empty message drops the colon part.
 */
package com.weldaza.fma.core.data.remote

class ResponseErrors private constructor(val code: Int, val message: String) {
    companion object {
        fun create(code: Int, message: String?) =
            ResponseErrors(code, "Request failed with HTTP $code" + if (message.isNullOrEmpty()) "" else ": $message")
    }
}
