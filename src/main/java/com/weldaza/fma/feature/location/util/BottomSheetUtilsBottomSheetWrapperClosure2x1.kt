/*
 * Suspend function object that hides the captured modal bottom sheet, usable wherever a suspend
 * (CoroutineScope) -> Unit block is expected.
 */
package com.weldaza.fma.feature.location.util

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterialApi::class)
internal class BottomSheetUtilsBottomSheetWrapperClosure2x1(
    private val modalBottomSheetState: ModalBottomSheetState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // hide() suspends while the sheet animates closed.
        modalBottomSheetState.hide()
    }
}
