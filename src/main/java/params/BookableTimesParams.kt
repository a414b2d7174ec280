/*
 * Bookable-times query input: session type, date range strings, optional staff ids.
 */
package params

import com.weldaza.fma.model.SessionType

data class BookableTimesParams(
    val sessionType: SessionType,
    val startDate: String,
    val endDate: String,
    val staffId: List<Long>?
)
