package com.weldaza.fma.feature.book.classes

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import entities.ClassEntity
import kotlinx.coroutines.launch
import settings.FilterSettingsStore
import java.time.LocalDate

/** Applies the class filter: whether full classes are shown. */
class BookFilterViewModel(store: FilterSettingsStore) : ViewModel() {
    /** Whether full classes are shown; follows the filter settings. */
    val mutableLiveData = MutableLiveData(store.settings.value.showFull)

    init {
        viewModelScope.launch { store.settings.collect(FilterSettingsCollector(this@BookFilterViewModel)) }
    }

    fun filterClasses(classesByDate: Map<LocalDate, List<ClassEntity>?>): Map<LocalDate, List<ClassEntity>> {
        val showFull = mutableLiveData.value != false
        return classesByDate.mapValues { (_, classes) -> classes.orEmpty().filter { showFull || !it.isFull } }
    }
}
