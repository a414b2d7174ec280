/*
 * Wraps a caller's Modifier in a tap handler that forwards taps to a stored optional callback;
 * invoke must run during composition.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

// Clickable modifier without ripple indication, invoking the location callback when present.
class BookToolbarBookTabToolbarInvokeLambdaInlinedNoRippleClickableClosure1x4x1(
    private val onLocation: (() -> Unit)?,
) {

    /**
     * remember keeps one interaction source for this call site across recompositions instead of
     * creating a new one each time.
     */
    @Composable
    operator fun invoke(modifier: Modifier): Modifier =
        modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
        ) {
            // With a null callback the element still consumes taps but does nothing.
            onLocation?.invoke()
        }
}
