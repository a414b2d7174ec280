/*
 * Shows two kinds of dialog from a fragment. The confirm dialog reports only a positive press, as
 * a fragment result under the caller's resultKey with RESULT_ACTION set to ACTION_POSITIVE.
 * Listeners on parentFragmentManager receive nothing on a negative press or a dismissal. The
 * complete-profile dialog is shown through the parent fragment manager.
 */
package com.weldaza.fma.feature.navigation

import android.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.weldaza.fma.feature.profile.CallToCompleteProfileFragment

object NavigationDialogs {
    const val RESULT_ACTION = "book.info.dialog.result.action"
    const val ACTION_POSITIVE = 3

    fun showDialog(fragment: Fragment, title: String, message: String, positiveButton: String, negativeButton: String, resultKey: String) {
        AlertDialog.Builder(fragment.requireContext()).setTitle(title).setMessage(message)
            .setPositiveButton(positiveButton) { _, _ ->
                fragment.parentFragmentManager.setFragmentResult(resultKey, bundleOf(RESULT_ACTION to ACTION_POSITIVE))
            }
            .setNegativeButton(negativeButton, null)
            .show()
    }

    fun showCompleteProfile(fragment: Fragment, title: String?, message: String?, action: CallToCompleteProfileFragment.Action) {
        CallToCompleteProfileFragment.newInstance(title, message, action).show(fragment.parentFragmentManager, "complete.profile")
    }
}
