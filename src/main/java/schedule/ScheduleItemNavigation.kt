/*
 * Builds an intent that opens the appointment detail screen with the schedule item in its bundle.
 * Unless isVisit is true, the item's visitId is cleared first.
 */
package schedule

import android.content.Context
import androidx.core.os.bundleOf
import com.weldaza.fma.NavigationActivity
import com.weldaza.fma.model.ScheduleItem
import com.weldaza.skyhighstudios.R

object ScheduleItemNavigation {
    fun createIntent(context: Context, scheduleItem: ScheduleItem, isVisit: Boolean) = NavigationActivity.intent(
        context,
        R.id.appointmentDetailFragment,
        bundleOf("scheduleItem" to if (isVisit) scheduleItem else scheduleItem.copy(visitId = null))
    )
}
