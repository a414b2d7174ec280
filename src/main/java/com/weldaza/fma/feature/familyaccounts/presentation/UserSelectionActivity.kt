/*
 * Shows a screen for picking who a booking is for: the signed-in user or one of their related
 * users. onCreate starts loading the user in lifecycleScope while the Compose content is set. The
 * rows appear only once the user state is non-null, because Compose recomposes when that state
 * changes. Choosing a row writes the pick to session.bookingFor, with null meaning the user
 * themself, and finishes the activity.
 */
package com.weldaza.fma.feature.familyaccounts.presentation

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.weldaza.fma.core.compose.theme.AppTheme
import com.weldaza.fma.core.data.UserSession
import com.weldaza.fma.core.data.remote.BookingApi
import com.weldaza.fma.core.data.remote.model.RelatedUser
import com.weldaza.fma.core.data.remote.model.RemoteUser
import com.weldaza.skyhighstudios.R
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class UserSelectionActivity : ComponentActivity() {
    private val api: BookingApi by inject()
    private val session: UserSession by inject()
    private val user = mutableStateOf<RemoteUser?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A failed fetch leaves user null, so only the title shows. With no user id in the session
        // nothing is loaded.
        session.userId?.let { id -> lifecycleScope.launch { user.value = runCatching { api.user(id) }.getOrNull() } }
        setContent {
            AppTheme {
                Column {
                    // Callers may pass a string resource id under title_res_id; otherwise the
                    // default title is used.
                    Text(stringResource(intent.getIntExtra("title_res_id", R.string.who_are_you_booking_for)), style = MaterialTheme.typography.h6, modifier = Modifier.padding(16.dp))
                    user.value?.let { me ->
                        Row(stringResource(R.string.myself)) { choose(null) }
                        me.relatedUsers.orEmpty().forEach { related -> Row("${related.firstName} ${related.lastName}") { choose(related) } }
                    }
                }
            }
        }
    }

    /**
     * This private Row is a clickable text line, not Compose's layout Row; the calls in this class
     * resolve to it.
     */
    @androidx.compose.runtime.Composable
    private fun Row(name: String, onClick: () -> Unit) {
        Text(name, modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp))
    }

    private fun choose(user: RelatedUser?) {
        session.bookingFor.value = user
        finish()
    }
}
