package com.weldaza.fma.util

/** Labels of a dialog's buttons; a null label leaves the button out. */
class DialogButtons private constructor(val neutral: String?, val positive: String?, val negative: String?) {
    companion object {
        fun create(neutral: String?, positive: String?, negative: String?) = DialogButtons(neutral, positive, negative)
    }
}
