/*
 * Builds the navigation action that opens a class detail screen. The private constructor leaves
 * the companion factory as the only way in. The factory returns a private NavDirections whose
 * action id and argument bundle are handed to the NavController.
 */
package com.weldaza.fma.feature.book

import android.os.Bundle
import androidx.navigation.NavDirections
import com.weldaza.skyhighstudios.R
import tracking.FeatureOrigin

class ClassesNavigationDirections private constructor() {
    private data class ActionToClassDetail(
        val classId: Long,
        val siteId: Int,
        val origin: FeatureOrigin,
        val isWaitlist: Boolean,
        val fromDeepLink: Boolean
    ) : NavDirections {
        override val actionId: Int = R.id.action_to_class_detail

        /**
         * The bundle is built anew on each read. Its keys must match the argument names the
         * destination reads, and origin goes in through putSerializable.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                putLong("classId", classId)
                putInt("siteId", siteId)
                putSerializable("origin", origin)
                putBoolean("isWaitlist", isWaitlist)
                putBoolean("fromDeepLink", fromDeepLink)
            }
    }

    companion object {
        fun actionToClassDetail(
            classId: Long,
            siteId: Int,
            origin: FeatureOrigin,
            isWaitlist: Boolean,
            fromDeepLink: Boolean
        ): NavDirections = ActionToClassDetail(classId, siteId, origin, isWaitlist, fromDeepLink)
    }
}
