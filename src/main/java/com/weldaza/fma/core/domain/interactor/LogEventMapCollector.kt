/*
 * Adapts a downstream LogEvent collector to accept ForcedLogoutEvent values, converting each with
 * toLogEvent and forwarding it, suspending until the downstream emit finishes.
 */
package com.weldaza.fma.core.domain.interactor

import domain.ForcedLogoutEvent
import kotlinx.coroutines.flow.FlowCollector
import logging.LogEvent
import mapping.toLogEvent

class LogEventMapCollector(
    private val collector: FlowCollector<LogEvent>
) : FlowCollector<ForcedLogoutEvent> {
    override suspend fun emit(value: ForcedLogoutEvent) {
        val mapped = value.toLogEvent()
        collector.emit(mapped)
    }
}
