package com.weldaza.fma.model

import java.io.Serializable

/** A kind of appointment the studio offers. */
class SessionType : Serializable {
    var id: Int? = null
    var name: String? = null
    var durationMinutes: Int = 0
}
