// Stand-in for the sign-in service (it cannot be had here): signs in a user of the booking API by user name, without a password.
package com.weldaza.fma.feature.authentication

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.weldaza.fma.core.compose.theme.AppTheme
import com.weldaza.fma.core.data.UserSession
import com.weldaza.fma.core.data.remote.BookingApi
import com.weldaza.skyhighstudios.R
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class AuthenticationActivity : ComponentActivity() {
    enum class StartMode { LOGIN }

    private val api: BookingApi by inject()
    private val session: UserSession by inject()
    private val username = mutableStateOf("")
    private val failed = mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                Column(modifier = Modifier.padding(16.dp)) {
                    TextField(value = username.value, onValueChange = { username.value = it }, label = { Text(stringResource(R.string.username)) })
                    Button(onClick = ::signIn) { Text(stringResource(R.string.sign_in)) }
                    if (failed.value) Text(stringResource(R.string.sign_in_failed))
                }
            }
        }
    }

    private fun signIn() {
        lifecycleScope.launch {
            val user = runCatching { api.users(username.value.trim()) }.getOrNull()?.firstOrNull()
            failed.value = user == null
            if (user != null) {
                session.userId = user.id
                setResult(RESULT_OK)
                finish()
            }
        }
    }
}

class AuthenticationArgs(private val startMode: AuthenticationActivity.StartMode) {
    fun build() = bundleOf("startMode" to startMode.name)
}
