// Stand-in for the maker's unpublished permission library: checks and requests runtime permissions
// for a screen and posts each answer to that screen's LiveData.
package com.mindbodyonline.gatekeeper

import android.app.AlertDialog
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

object GateKeeper {
    private val launchers = mutableMapOf<String, ActivityResultLauncher<String>>()
    private val requested = mutableMapOf<String, String>()
    private val results = mutableMapOf<String, MutableLiveData<PermissionEvent>>()

    /** Prepares the permission requests of the screen [key]; call before the screen is started. */
    fun register(activity: ComponentActivity, key: String, fragment: Fragment, owner: LifecycleOwner) {
        launchers[key] = activity.activityResultRegistry.register("gatekeeper.$key", owner, ActivityResultContracts.RequestPermission()) { granted ->
            val permission = requested.remove(key) ?: return@register
            results[key]?.value = PermissionEvent(permission, if (granted) PermissionResult.Granted(permission) else PermissionResult.Denied(permission))
        }
    }

    /** Gives the screen [key] a fresh LiveData of permission answers. */
    fun bindResults(activity: ComponentActivity, key: String, fragment: Fragment) {
        results[key] = MutableLiveData()
    }

    fun permissionResults(): Map<String, LiveData<PermissionEvent>> = results

    fun hasPermission(fragment: Fragment, permission: String) =
        ContextCompat.checkSelfPermission(fragment.requireContext(), permission) == PackageManager.PERMISSION_GRANTED

    /** Asks for a permission, first explaining why when the system says so. */
    fun requestPermission(fragment: Fragment, rationale: Pair<String, String>) {
        val key = fragment.javaClass.simpleName
        val launch = {
            requested[key] = rationale.first
            launchers[key]?.launch(rationale.first)
        }
        if (fragment.shouldShowRequestPermissionRationale(rationale.first)) {
            AlertDialog.Builder(fragment.requireContext()).setMessage(rationale.second)
                .setPositiveButton(android.R.string.ok) { _, _ -> launch() }
                .show()
        } else {
            launch()
        }
    }
}

class PermissionEvent(private val permission: String, private val result: PermissionResult?) {
    fun permission() = permission
    fun result() = result
}

sealed class PermissionResult(private val permission: String) {
    fun permission() = permission

    class Granted(permission: String) : PermissionResult(permission)
    class Denied(permission: String) : PermissionResult(permission)
}
