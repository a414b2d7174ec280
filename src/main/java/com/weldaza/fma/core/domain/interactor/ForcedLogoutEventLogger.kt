package com.weldaza.fma.core.domain.interactor

import kotlinx.coroutines.flow.FlowCollector
import logging.LogEvent
import logging.LogHub

/** Hands every collected log event over to the log hub. */
internal object ForcedLogoutEventLogger : FlowCollector<LogEvent> {
    override suspend fun emit(event: LogEvent) {
        LogHub.log(event)
    }
}
