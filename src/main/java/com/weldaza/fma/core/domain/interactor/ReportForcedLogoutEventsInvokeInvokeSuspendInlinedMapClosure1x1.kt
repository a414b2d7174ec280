package com.weldaza.fma.core.domain.interactor

import domain.ForcedLogoutEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import logging.LogEvent

/** Flow that turns each upstream forced logout event into a log event. */
class ReportForcedLogoutEventsInvokeInvokeSuspendInlinedMapClosure1x1(
    private val upstream: Flow<ForcedLogoutEvent>
) : Flow<LogEvent> {

    override suspend fun collect(collector: FlowCollector<LogEvent>) {
        upstream.collect(LogEventMapCollector(collector))
    }
}
