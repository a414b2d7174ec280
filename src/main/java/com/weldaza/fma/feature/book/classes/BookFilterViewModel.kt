/*
 * Holds the show-full-classes filter in LiveData and filters classes by it.
 */
package com.weldaza.fma.feature.book.classes

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import entities.ClassEntity
import kotlinx.coroutines.launch
import settings.FilterSettingsStore
import java.time.LocalDate

class BookFilterViewModel(store: FilterSettingsStore) : ViewModel() {
    /**
     * Starts from the store's current setting, so observers have a value before the collector
     * runs.
     */
    val mutableLiveData = MutableLiveData(store.settings.value.showFull)

    init {
        viewModelScope.launch { store.settings.collect(FilterSettingsCollector(this@BookFilterViewModel)) }
    }

    fun filterClasses(classesByDate: Map<LocalDate, List<ClassEntity>?>): Map<LocalDate, List<ClassEntity>> {
        // Anything but an explicit false, including null, shows full classes. For example, a day
        // with a full class A and an open class B gives [A, B] when shown and [B] when hidden, and
        // a null day list becomes an empty one.
        val showFull = mutableLiveData.value != false
        return classesByDate.mapValues { (_, classes) -> classes.orEmpty().filter { showFull || !it.isFull } }
    }
}
