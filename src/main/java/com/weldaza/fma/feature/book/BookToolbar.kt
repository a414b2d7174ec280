/*
 * Two composable top bars for the booking feature. BookTabToolbar shows a location label on the
 * left and, when a filter callback is given, a filter action with a count badge on the right. Its
 * nullable callbacks decide which parts appear: without onLocation the expand arrow is left out,
 * and without onFilter the filter action and its badge are left out. AppointmentDetailsToolbar
 * wraps the shared TopAppBar in FMATheme and gives it a back callback and a share callback.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Tune
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.weldaza.fma.core.compose.ActionTextIcon
import com.weldaza.fma.core.compose.TopAppBar
import com.weldaza.fma.core.compose.theme.FMATheme
import com.weldaza.skyhighstudios.R

@Composable
fun BookTabToolbar(
    locationName: String,
    filtersApplied: Int = 0,
    onLocation: (() -> Unit)? = null,
    onFilter: (() -> Unit)? = null,
) {
    TopAppBar {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // The weight(1f) lets the location row take all the width the filter box does not use,
            // so a long location name is cut short instead of pushing the filter action off the
            // bar.
            Row(
                modifier = Modifier
                    .wrapContentWidth(Alignment.Start)
                    .weight(1f)
                    // Click handling without ripple for the location selector
                    .composed { BookToolbarBookTabToolbarInvokeLambdaInlinedNoRippleClickableClosure1x4x1(onLocation)(this) },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_place_outline),
                    contentDescription = null,
                    modifier = Modifier.padding(start = 8.dp),
                    tint = MaterialTheme.colors.onPrimary
                )
                // A single line with an ellipsis keeps the bar at one line of height whatever the
                // length of locationName.
                Text(
                    text = locationName,
                    style = MaterialTheme.typography.h6.copy(
                        color = MaterialTheme.colors.onPrimary,
                        fontWeight = FontWeight(590)
                    ),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.padding(start = 4.dp)
                )
                // The expand arrow appears only when a location callback exists, so the bar never
                // suggests a choice that cannot be made.
                if (onLocation != null) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_expand_more),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = 4.dp)
                            .size(16.dp),
                        tint = MaterialTheme.colors.onPrimary
                    )
                }
            }

            if (onFilter != null) {
                // The fixed 40dp box gives the badge a stable corner to align to, whatever size
                // ActionTextIcon takes.
                Box(
                    modifier = Modifier
                        .size(40.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    ActionTextIcon(
                        onClick = onFilter,
                        icon = Icons.Outlined.Tune,
                        text = stringResource(R.string.menu_filter)
                    )

                    // The badge is drawn only for positive counts, so zero or a negative value
                    // shows no badge.
                    if (filtersApplied > 0) {
                        // The 16dp minimum keeps a one-digit badge round, while two digits widen
                        // it through the horizontal padding.
                        Box(
                            modifier = Modifier
                                .sizeIn(minWidth = 16.dp, minHeight = 16.dp)
                                .align(Alignment.BottomEnd)
                                .background(MaterialTheme.colors.secondary, CircleShape)
                                .border(1.dp, MaterialTheme.colors.primary, CircleShape),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            // Counts above 99 are capped so the badge stays small: 150 shows "99",
                            // and 7 shows "7".
                            Text(
                                text = if (filtersApplied > 99) "99" else filtersApplied.toString(),
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .padding(horizontal = 4.dp, vertical = 1.dp),
                                style = MaterialTheme.typography.overline.copy(
                                    color = MaterialTheme.colors.primary,
                                    letterSpacing = 0.5.sp
                                ),
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Both callbacks default to empty lambdas, so a caller may leave either out. Unlike
 * BookTabToolbar, this toolbar applies FMATheme itself.
 */
@Composable
fun AppointmentDetailsToolbar(
    onBack: () -> Unit = { },
    onShare: () -> Unit = { },
) {
    FMATheme {
        // The actions slot passes onShare and the row scope (this) to
        // BookToolbarAppointmentDetailsToolbarClosure3x1, which builds the trailing actions.
        TopAppBar(
            title = stringResource(R.string.action_book),
            onBack = onBack,
            actions = { BookToolbarAppointmentDetailsToolbarClosure3x1(onShare)(this) }
        )
    }
}
