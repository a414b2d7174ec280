/*
 * Two sealed types for bookable appointment times. BookableTimesResult holds raw BookableTime
 * records or an error message. BookableTimesUiState adds Initial and Loading and holds
 * ScheduleItems ready to display.
 */
package appointments

import com.weldaza.fma.core.data.remote.model.BookableTime
import com.weldaza.fma.model.ScheduleItem

sealed class BookableTimesResult {
    data class Success(val bookableTimes: List<BookableTime>) : BookableTimesResult()
    data class Error(val message: String) : BookableTimesResult()
}

sealed class BookableTimesUiState {
    object Initial : BookableTimesUiState()
    object Loading : BookableTimesUiState()
    data class Error(val message: String) : BookableTimesUiState()
    data class Success(val appointments: List<ScheduleItem>) : BookableTimesUiState()
}
