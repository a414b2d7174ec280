/*
 * Renders caller-supplied bottom sheet content and hands it a callback that closes the captured
 * modal sheet by launching a coroutine in the captured scope.
 */
package com.weldaza.fma.feature.location.util

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
internal class BottomSheetUtilsBottomSheetWrapperClosure1x1(
    private val content: @Composable (Function0<Unit>) -> Unit,
    private val scope: CoroutineScope,
    private val modalBottomSheetState: ModalBottomSheetState
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // The callback is non-suspending, so content can call it straight from click handlers;
        // hide() then runs asynchronously.
        content(
            /* hide = */ { scope.launch { modalBottomSheetState.hide() } }
        )
    }
}
