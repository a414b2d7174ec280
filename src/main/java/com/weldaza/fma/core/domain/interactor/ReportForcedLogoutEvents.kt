/*
 * Collects the flow that ReportForcedLogoutEventsInvokeInvokeSuspendInlinedMapClosure1x1 builds
 * from events, passing each value to ForcedLogoutEventLogger. invoke returns only when that flow
 * completes, and a shared flow never completes.
 */
package com.weldaza.fma.core.domain.interactor

import domain.ForcedLogoutEvent
import kotlinx.coroutines.flow.Flow

class ReportForcedLogoutEvents(private val events: Flow<ForcedLogoutEvent>) {
    suspend operator fun invoke() {
        ReportForcedLogoutEventsInvokeInvokeSuspendInlinedMapClosure1x1(events).collect(ForcedLogoutEventLogger)
    }
}
