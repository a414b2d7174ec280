/*
 * Wraps the appointment details share button as a callable object, so composable code can place it
 * in a toolbar row, where clicks run the onShare callback passed in.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Share
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.weldaza.fma.core.compose.TopAppBarAction
import com.weldaza.skyhighstudios.R

// Share action shown in the appointment details top bar.
internal class BookToolbarAppointmentDetailsToolbarClosure3x1(
    private val onShare: () -> Unit,
) {

    /**
     * As an operator, an instance is called like a function, as action(rowScope), from composable
     * code.
     */
    @Composable
    operator fun invoke(rowScope: RowScope) {
        // The localized content description lets accessibility services announce the icon-only
        // button.
        TopAppBarAction(
            onClick = onShare,
            imageVector = Icons.Outlined.Share,
            contentDescription = stringResource(R.string.share),
        )
    }
}
