/*
 * Maps the autopay and non-autopay label enums to localized section headers from string resources.
 * Each when lists every constant without an else branch, so adding a constant stops compilation
 * until it is given a header.
 */
package labels

import android.content.Context
import com.weldaza.fma.core.data.remote.model.AutopaysLabel
import com.weldaza.fma.core.data.remote.model.NonAutopaysLabel
import com.weldaza.skyhighstudios.R

fun AutopaysLabel.toAutopayHeader(context: Context): String = context.getString(
    when (this) {
        AutopaysLabel.AUTOPAYS -> R.string.pos_header_autopays
        AutopaysLabel.CONTRACTS -> R.string.pos_header_contracts
    }
)

fun NonAutopaysLabel.toNonAutopayHeader(context: Context): String = context.getString(
    when (this) {
        NonAutopaysLabel.SERVICES -> R.string.pos_header_services
        NonAutopaysLabel.PASSES -> R.string.pos_header_passes
    }
)
