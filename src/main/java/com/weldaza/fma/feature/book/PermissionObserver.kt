/*
 * Watches permission events and, once calendar write access is granted, asks for calendar read
 * access as well, showing the calendar rationale text.
 */
package com.weldaza.fma.feature.book

import android.Manifest
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.mindbodyonline.gatekeeper.GateKeeper
import com.mindbodyonline.gatekeeper.PermissionEvent
import com.mindbodyonline.gatekeeper.PermissionResult
import com.weldaza.skyhighstudios.R

class PermissionObserver<T>(
    private val permissions: Array<String>,
    private val fragment: Fragment
) : Observer<T> {
    override fun onChanged(value: T) {
        // The value is cast to PermissionEvent, so this observer only works on a LiveData of those
        // events.
        val event = value as PermissionEvent
        val result = event.result()
        // All three must hold: the event is for a watched permission, it was granted, and the
        // granted permission is WRITE_CALENDAR.
        if (event.permission() in permissions && result is PermissionResult.Granted && result.permission() == Manifest.permission.WRITE_CALENDAR) {
            GateKeeper.requestPermission(fragment, Manifest.permission.READ_CALENDAR to fragment.getString(R.string.calendar_rationale))
        }
    }
}
