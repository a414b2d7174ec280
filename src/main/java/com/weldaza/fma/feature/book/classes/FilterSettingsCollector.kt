/*
 * Forwards each emitted FilterSettings' showFull flag into BookFilterViewModel's live data.
 */
package com.weldaza.fma.feature.book.classes

import kotlinx.coroutines.flow.FlowCollector
import settings.FilterSettings

class FilterSettingsCollector(private val viewModel: BookFilterViewModel) :
    FlowCollector<FilterSettings> {
    override suspend fun emit(value: FilterSettings) {
        // postValue also works off the main thread, where collection may run.
        viewModel.mutableLiveData.postValue(value.showFull)
    }
}
