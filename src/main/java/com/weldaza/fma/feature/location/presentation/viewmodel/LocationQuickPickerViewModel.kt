/*
 * Backs the location quick picker. load fills locations from the gym config and marks the entry
 * whose id matches the current location. selectLocation only moves that mark within the list.
 * chooseLocation commits a pick to the app config, updates the analytics business properties, logs
 * the pick and then runs the callback, so tapping rows changes nothing until a location is chosen.
 */
package com.weldaza.fma.feature.location.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.feature.analytics.mixpanel.MixpanelLogger
import config.AppConfig
import kotlinx.coroutines.launch
import logging.Logger
import model.LocationItem

class LocationQuickPickerViewModel(private val appConfig: AppConfig, private val mixpanelLogger: MixpanelLogger) : ViewModel() {
    private val locations = MutableLiveData<List<LocationItem>>()

    fun locations(): LiveData<List<LocationItem>> = locations

    fun load() {
        viewModelScope.launch {
            // A failure fetching the gym is dropped, so locations keeps its previous value, which
            // is no value before the first success.
            runCatching { appConfig.gym() }.onSuccess { gym ->
                val current = appConfig.location()
                locations.value = gym.locations.map { LocationItem(it, it.id == current.id) }
            }
        }
    }

    fun selectLocation(location: LocationItem) {
        locations.value = locations.value.orEmpty().map { LocationItem(it.location, it.location.id == location.location.id) }
    }

    fun chooseLocation(location: LocationItem, breadcrumbRegion: String, onChosen: () -> Unit) {
        val chosen = location.location
        appConfig.location.value = chosen
        mixpanelLogger.updateBusinessProperties(chosen.siteId.toString(), chosen.id.toString(), appConfig.gymInfo?.name, chosen.name)
        Logger.log("Location ${chosen.id} chosen in region $breadcrumbRegion")
        onChosen()
    }
}
