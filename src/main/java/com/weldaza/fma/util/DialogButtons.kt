/*
 * Holds optional neutral, positive and negative button labels; instances come only from create.
 */
package com.weldaza.fma.util

class DialogButtons private constructor(val neutral: String?, val positive: String?, val negative: String?) {
    companion object {
        fun create(neutral: String?, positive: String?, negative: String?) = DialogButtons(neutral, positive, negative)
    }
}
