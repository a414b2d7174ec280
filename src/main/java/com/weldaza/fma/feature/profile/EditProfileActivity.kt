/*
 * Shows a notice about missing profile fields with a save button. save asks the API to complete
 * the profile for the session's user and then finishes. The caller gets RESULT_OK only when that
 * call succeeds; a failure or a missing user id finishes with the default result.
 */
package com.weldaza.fma.feature.profile

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.weldaza.fma.core.compose.theme.AppTheme
import com.weldaza.fma.core.data.UserSession
import com.weldaza.fma.core.data.remote.BookingApi
import com.weldaza.skyhighstudios.R
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class EditProfileActivity : ComponentActivity() {
    private val api: BookingApi by inject()
    private val session: UserSession by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                Column(modifier = Modifier.padding(16.dp)) {
                    Text(stringResource(R.string.profile_missing_required_fields))
                    Button(onClick = ::save) { Text(stringResource(R.string.save)) }
                }
            }
        }
    }

    private fun save() {
        // return finish() ends save right after finishing, since finish returns Unit.
        val userId = session.userId ?: return finish()
        lifecycleScope.launch {
            if (runCatching { api.completeProfile(userId) }.isSuccess) setResult(RESULT_OK)
            // finish runs after the call inside the coroutine, so the result is set before the
            // activity closes.
            finish()
        }
    }
}
