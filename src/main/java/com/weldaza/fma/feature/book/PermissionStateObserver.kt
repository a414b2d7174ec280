/*
 * Reacts to permission events that arrive as observed values, and acts only on events whose
 * permission is in the watched array. A granted write-calendar permission leads to a read-calendar
 * request with a rationale. Any other granted permission loads the bookable items and either books
 * a lone item directly or shows a picker. A denial is passed to the fragment.
 */
package com.weldaza.fma.feature.book

import android.Manifest
import androidx.lifecycle.Observer
import com.weldaza.skyhighstudios.R
import com.mindbodyonline.gatekeeper.GateKeeper
import com.mindbodyonline.gatekeeper.PermissionEvent
import com.mindbodyonline.gatekeeper.PermissionResult

class PermissionStateObserver<T>(
    private val permissions: Array<String>,
    private val fragment: ClassDetailFragment
) : Observer<T> {

    fun onPermissionEvent(event: PermissionEvent) {
        event.apply {
            if (permissions.contains(permission())) {
                // An event with a null result is ignored.
                result()?.let {
                    when (it) {
                        is PermissionResult.Granted -> {
                            // Once write access is granted, read access is requested as well.
                            if (it.permission() == Manifest.permission.WRITE_CALENDAR) {
                                GateKeeper.requestPermission(
                                    fragment,
                                    Manifest.permission.READ_CALENDAR to
                                        fragment.getString(R.string.calendar_rationale)
                                )
                            } else {
                                fragment.viewModel.events().observeBookableItems { items ->
                                    if (items.size == 1) {
                                        fragment.onSingleBookableItemSelected(items.first().item())
                                    } else {
                                        fragment.showBookableItemPicker(items)
                                    }
                                }
                            }
                        }
                        is PermissionResult.Denied -> fragment.onCalendarPermissionDenied()
                    }
                }
            }
        }
    }

    override fun onChanged(value: T) {
        // The cast throws at runtime when the value is not a PermissionEvent, so T must carry such
        // events.
        onPermissionEvent(value as PermissionEvent)
    }
}
