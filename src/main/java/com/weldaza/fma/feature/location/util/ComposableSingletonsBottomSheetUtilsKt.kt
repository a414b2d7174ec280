/*
 * Holds one composable lambda that composableLambdaInstance creates once under a fixed key, so it
 * is reused rather than rebuilt on every composition.
 */
package com.weldaza.fma.feature.location.util

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

// this class codifies static lambdas
internal object ComposableSingletonsBottomSheetUtilsKt {
    @Suppress("UNCHECKED_CAST")
    val `lambda-1`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            1544890747,
            false,
            /* invoke = */ { p0: Composer, p1: Int ->
                if ((p1 and 11) == 2 && p0.skipping) {
                    // When p1 masked with 11 equals 2 and the composer reports that it is
                    // skipping, the whole body is skipped.
                    p0.skipToGroupEnd()
                } else {
                    // Trace events are sent only while a trace is running, and the start event
                    // carries the lambda's key and a source label.
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1544890747,
                            p1,
                            -1,
                            "com.weldaza.fma.feature.location.util.ComposableSingletons\$BottomSheetUtilsKt.lambda-1.<anonymous> (BottomSheetUtils.kt:166)"
                        )
                    }

                    // The same check guards the end event, so each start is matched by one end.
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
        ) as Function2<Composer, Int, Unit>
}
