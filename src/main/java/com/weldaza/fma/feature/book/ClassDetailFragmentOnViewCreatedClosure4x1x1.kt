/*
 * Wraps a booking status chip in the app theme, for a status fixed at construction.
 */
package com.weldaza.fma.feature.book

import androidx.compose.runtime.Composable
import com.weldaza.fma.core.compose.theme.Theme

internal class ClassDetailFragmentOnViewCreatedClosure4x1x1(
    private val status: BookingStatus
) {
    @Composable
    operator fun invoke() {
        Theme {
            BookingStatusChip(status = status)
        }
    }
}
