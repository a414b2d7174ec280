/*
 * Pops the navigation back stack, and finishes the activity when there is nothing left to pop.
 */
package com.weldaza.fma.feature.common.navigation

import android.app.Activity
import androidx.navigation.NavController

object CommonNavigation {
    fun navigateBack(navController: NavController, activity: Activity?) {
        if (!navController.popBackStack()) activity?.finish()
    }
}
