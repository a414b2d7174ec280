// Stand-in for the maker's unpublished dialog builder: the dismiss callback its dialogs call.
package android.app

import android.content.DialogInterface

class EngageDialogBuilder {
    interface Callback {
        fun onDismiss(dialog: DialogInterface?)
    }
}
