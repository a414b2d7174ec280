/*
 * Shows a single OK alert about a profile with missing required fields. newInstance stores title,
 * message and the action name in the arguments, and onCreateDialog reads them back, falling back
 * to string resources when title or message is null. Arguments survive fragment recreation, which
 * constructor parameters would not.
 */
package com.weldaza.fma.feature.profile

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.weldaza.skyhighstudios.R

class CallToCompleteProfileFragment : DialogFragment() {
    enum class Action { BOOK }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Creating the fragment without newInstance leaves no arguments, and requireArguments
        // throws.
        val args = requireArguments()
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString("title") ?: getString(R.string.profile_missing_required_fields_title))
            .setMessage(args.getString("message") ?: getString(R.string.profile_contact_studio))
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }

    companion object {
        fun newInstance(title: String?, message: String?, action: Action) = CallToCompleteProfileFragment().apply {
            arguments = bundleOf("title" to title, "message" to message, "action" to action.name)
        }
    }
}
