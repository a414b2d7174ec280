/*
 * Draws the appointments top bar with a back button and two icon actions, one for choosing staff
 * and one for choosing a date. Each action only calls the matching callback, and its content
 * description comes from string resources.
 */
package com.weldaza.fma.feature.book

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.DateRange
import androidx.compose.material.icons.outlined.Person
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.weldaza.fma.core.compose.TopAppBar
import com.weldaza.fma.core.compose.TopAppBarAction
import com.weldaza.skyhighstudios.R

@Composable
fun FilterDatePickerToolbar(onBack: () -> Unit, onStaff: () -> Unit, onDate: () -> Unit) {
    TopAppBar(
        title = stringResource(R.string.appointments),
        onBack = onBack,
        actions = {
            TopAppBarAction(onClick = onStaff, imageVector = Icons.Outlined.Person, contentDescription = stringResource(R.string.select_staff))
            TopAppBarAction(onClick = onDate, imageVector = Icons.Outlined.DateRange, contentDescription = stringResource(R.string.select_date))
        }
    )
}
