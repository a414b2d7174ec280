/*
 * Wraps a Material Scaffold for the bookable appointment times screen, passing the scaffold state,
 * top bar and content straight through.
 */
package com.weldaza.fma.feature.book.appointment

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun AppointmentBookableTimesScaffold(
    scaffoldState: ScaffoldState,
    screenState: MutableState<Any?>,
    topBar: @Composable () -> Unit,
    content: @Composable (PaddingValues) -> Unit,
) {
    Scaffold(scaffoldState = scaffoldState, topBar = topBar, content = content)
}
