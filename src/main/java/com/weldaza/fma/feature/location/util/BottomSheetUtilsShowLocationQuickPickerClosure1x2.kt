/*
 * Acts as a (LocationItem) -> Unit callback whose invoke forwards each tapped location to
 * onLocationClicked, where the breadcrumb is built before the view model is touched.
 */
package com.weldaza.fma.feature.location.util

import analytics.AnalyticsActions
import analytics.AnalyticsEvents
import analytics.AnalyticsScreen
import analytics.AnalyticsTracker
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import com.mindbodyonline.lumber.breadcrumb.NewRelicLog
import model.LocationItem

/**
 * Logs a breadcrumb for a clicked location, then selects it in the view model.
 */
internal class BottomSheetUtilsShowLocationQuickPickerClosure1x2(
    private val breadcrumbRegion: String,
    private val viewModel: LocationQuickPickerViewModel
) : (LocationItem) -> Unit {
    override fun invoke(location: LocationItem) {
        onLocationClicked(location)
    }

    fun onLocationClicked(location: LocationItem) {
        // The action type tells a tap on the already selected location apart from a tap on another
        // one, and totalLocations becomes 0 when the view model's locations value is null.
        AnalyticsTracker.logBreadcrumb(
            AnalyticsEvents.locationClicked(),
            crumbType = NewRelicLog.BreadcrumbType.INTERACTION,
            region = breadcrumbRegion,
            screenType = AnalyticsScreen.locationQuickPicker(),
            actionType = if (location.isSelected())
                AnalyticsActions.tapSelectedLocation()
            else
                AnalyticsActions.tapLocation(),
            totalLocations = viewModel.locations().value?.size ?: 0
        )
        // Selection comes after logging, so the isSelected check above reads the state from before
        // this tap.
        viewModel.selectLocation(location)
    }
}
