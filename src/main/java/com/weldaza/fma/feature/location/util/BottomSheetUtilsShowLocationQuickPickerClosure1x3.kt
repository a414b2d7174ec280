/*
 * Callback that passes a chosen location and the breadcrumb region on to the view model's
 * chooseLocation.
 */
package com.weldaza.fma.feature.location.util

import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import model.LocationItem

internal class BottomSheetUtilsShowLocationQuickPickerClosure1x3(
    private val viewModel: LocationQuickPickerViewModel,
    private val breadcrumbRegion: String,
    private val dismiss: () -> Unit,
) : (LocationItem) -> Unit {
    override fun invoke(location: LocationItem) {
        onLocationSelected(location)
    }

    fun onLocationSelected(location: LocationItem) {
        // Each selection builds a new wrapper around dismiss, and whether or when dismiss runs is
        // decided inside chooseLocation.
        viewModel.chooseLocation(
            location,
            breadcrumbRegion,
            BottomSheetUtilsShowLocationQuickPickerClosure1x3x1(dismiss)
        )
    }
}
