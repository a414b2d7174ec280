/*
 * Builds the Mixpanel client on demand: each invoke passes the held Context and the token read
 * from string resources to MixpanelAPI.getInstance.
 */
package com.weldaza.fma.core.feature.analytics.mixpanel

import android.content.Context
import com.weldaza.skyhighstudios.R
import com.mixpanel.android.mpmetrics.MixpanelAPI
import domain.Provider

class MixpanelInstanceFactory(private val context: Context) : Provider<Unit, MixpanelAPI> {
    override fun invoke(param: Unit): MixpanelAPI {
        return MixpanelAPI.getInstance(
            context,
            context.getString(R.string.mixpanel_application_token),
            true
        )
    }
}
