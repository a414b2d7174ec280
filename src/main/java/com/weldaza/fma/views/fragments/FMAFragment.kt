/*
 * Gives fragments a shared base that carries a dialog helper and a Compose-observable progress
 * flag. DialogHelper builds each AlertDialog on demand from a context supplier, and Progress wraps
 * a single mutable state.
 */
package com.weldaza.fma.views.fragments

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.Fragment
import com.weldaza.fma.FMAApplication
import com.weldaza.fma.util.DialogButtons

abstract class FMAFragment : Fragment() {
    /**
     * The lambda defers requireContext() until a dialog is actually shown, so creating this field
     * before the fragment is attached does not throw.
     */
    val dialogHelper = DialogHelper { requireContext() }
    val progress = Progress()

    /** The application; callable before the fragment is attached. */
    fun getFMAApplication(): FMAApplication = FMAApplication.instance
}

class Progress {
    /**
     * Held as Compose state, so composables that read it recompose whenever setInProgress changes
     * it.
     */
    val inProgress = mutableStateOf(false)

    fun setInProgress(value: Boolean) {
        inProgress.value = value
    }
}

class DialogHelper(private val context: () -> Context) {
    /**
     * OK and Cancel share one listener, so it must tell them apart by the button argument it
     * receives.
     */
    fun showConfirmationDialog(title: String, message: String, listener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(context()).setTitle(title).setMessage(message)
            .setPositiveButton(android.R.string.ok, listener)
            .setNegativeButton(android.R.string.cancel, listener)
            .show()
    }

    fun showSuccessDialog(
        title: String,
        message: String,
        buttons: DialogButtons,
        listener: DialogInterface.OnClickListener,
        callback: DialogInterface.OnDismissListener
    ) {
        // Each button is added only when its label is non-null, so a DialogButtons with all three
        // null gives a dialog with no buttons.
        AlertDialog.Builder(context()).setTitle(title).setMessage(message).apply {
            buttons.neutral?.let { setNeutralButton(it, listener) }
            buttons.positive?.let { setPositiveButton(it, listener) }
            buttons.negative?.let { setNegativeButton(it, listener) }
        }.setOnDismissListener(callback).show()
    }

    fun showDialog(@StringRes title: Int, @StringRes message: Int, listener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(context()).setTitle(title).setMessage(message)
            .setPositiveButton(android.R.string.ok, listener)
            .show()
    }
}
