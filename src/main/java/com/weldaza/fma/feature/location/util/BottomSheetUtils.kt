/*
 * Shows a location picker as a modal bottom sheet laid over an activity's content view.
 * showLocationQuickPicker loads the locations and adds a ComposeView to android.R.id.content.
 * BottomSheetWrapper opens the sheet once on first composition, and when the sheet later settles
 * hidden it calls onDismissed, which removes the view again. LocationQuickPicker draws one radio
 * row per location from the view model's LiveData, plus a button that acts on the selected row.
 */
package com.weldaza.fma.feature.location.util

import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import com.weldaza.fma.core.compose.theme.AppTheme
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import com.weldaza.skyhighstudios.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel

fun showLocationQuickPicker(activity: FragmentActivity, breadcrumbRegion: String) {
    val viewModel = activity.getViewModel<LocationQuickPickerViewModel>()
    // load is called on every show, so the list is fetched again each time the picker opens.
    viewModel.load()
    val root = activity.findViewById<ViewGroup>(android.R.id.content)!!
    val view = ComposeView(activity)
    view.setContent {
        AppTheme {
            // post defers the removal to a later main-thread pass, outside the composition that
            // triggers it.
            BottomSheetWrapper(onDismissed = { root.post { root.removeView(view) } }) { hide ->
                LocationQuickPicker(viewModel, breadcrumbRegion, hide)
            }
        }
    }
    root.addView(view)
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BottomSheetWrapper(onDismissed: () -> Unit, content: @Composable (hide: () -> Unit) -> Unit) {
    // skipHalfExpanded makes the sheet move straight between hidden and fully expanded.
    val state = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    val scope = rememberCoroutineScope()
    // opened stops a dismissal on the first Hidden value, since the sheet starts Hidden before
    // show() runs. For example, Hidden (opened false, no call), then Expanded (opened becomes
    // true), then Hidden calls onDismissed.
    var opened by remember { mutableStateOf(false) }
    // The key Unit never changes, so this runs only once while the wrapper stays in composition.
    LaunchedEffect(Unit) { state.show() }
    LaunchedEffect(state.currentValue) {
        if (state.isVisible) opened = true else if (opened) onDismissed()
    }
    // Back presses are taken only while the sheet is visible; otherwise they fall through to the
    // activity.
    BackHandler(enabled = state.isVisible) { scope.launch(block = BottomSheetUtilsBottomSheetWrapperClosure2x1(state)) }
    @Suppress("UNCHECKED_CAST")
    ModalBottomSheetLayout(
        sheetState = state,
        sheetContent = { BottomSheetUtilsBottomSheetWrapperClosure1x1(content, scope, state)(this) },
        content = ComposableSingletonsBottomSheetUtilsKt.`lambda-1` as @Composable () -> Unit
    )
}

@Composable
private fun LocationQuickPicker(viewModel: LocationQuickPickerViewModel, breadcrumbRegion: String, hide: () -> Unit) {
    // Starts as an empty list until the view model posts locations, so at first only the title and
    // button show.
    val locations by viewModel.locations().observeAsState(emptyList())
    val onClick = remember(viewModel) { BottomSheetUtilsShowLocationQuickPickerClosure1x2(breadcrumbRegion, viewModel) }
    val onSelected = remember(viewModel) { BottomSheetUtilsShowLocationQuickPickerClosure1x3(viewModel, breadcrumbRegion, hide) }
    Column(modifier = Modifier.padding(vertical = 16.dp)) {
        Text(stringResource(R.string.choose_location), style = MaterialTheme.typography.h6, modifier = Modifier.padding(horizontal = 16.dp))
        locations.forEach { item ->
            Row(
                modifier = Modifier.fillMaxWidth().clickable { onClick(item) }.padding(horizontal = 8.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A null onClick leaves the radio button inert, so the row's clickable handles
                // every tap.
                RadioButton(selected = item.isSelected(), onClick = null)
                Column {
                    Text(item.location.name, style = MaterialTheme.typography.subtitle1)
                    item.location.address?.let { Text(it, style = MaterialTheme.typography.caption) }
                }
            }
        }
        // Does nothing when no row is selected, for example after a failed load or when the
        // current location isn't among the gym's locations.
        Button(
            onClick = { locations.firstOrNull { it.isSelected() }?.let(onSelected) },
            modifier = Modifier.fillMaxWidth().padding(16.dp)
        ) { Text(stringResource(R.string.select_location)) }
    }
}
