/*
 * Builds an intent that opens NavigationActivity at the POS services destination and passes args
 * through.
 */
package com.weldaza.fma.util

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.weldaza.fma.NavigationActivity
import com.weldaza.skyhighstudios.R

object NavigationActivityHelper {
    fun createIntent(context: Context?, args: Bundle): Intent = NavigationActivity.intent(context, R.id.posServicesFragment, args)
}
