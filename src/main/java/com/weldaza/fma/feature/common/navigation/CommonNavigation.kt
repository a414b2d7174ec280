package com.weldaza.fma.feature.common.navigation

import android.app.Activity
import androidx.navigation.NavController

object CommonNavigation {
    /** Goes back one screen; closes the activity when there is none. */
    fun navigateBack(navController: NavController, activity: Activity?) {
        if (!navController.popBackStack()) activity?.finish()
    }
}
