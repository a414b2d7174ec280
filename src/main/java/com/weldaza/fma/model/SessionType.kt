/*
 * Mutable, serializable session type. durationMinutes is 0 until set.
 */
package com.weldaza.fma.model

import java.io.Serializable

class SessionType : Serializable {
    var id: Int? = null
    var name: String? = null
    var durationMinutes: Int = 0
}
