/*
 * Lists session types fetched from BookingApi and opens the bookable items screen for the one
 * tapped. The fetch result sits in a Compose state field. It is null while nothing has arrived,
 * then becomes a success or failure Result that the ComposeView redraws from. A failure shows an
 * error text and a retry button that runs the same fetch again.
 */
package com.weldaza.fma.feature.book.appointment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.weldaza.fma.core.compose.theme.AppTheme
import com.weldaza.fma.core.data.remote.BookingApi
import com.weldaza.fma.model.SessionType
import com.weldaza.skyhighstudios.R
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class SessionTypesFragment : Fragment() {
    private val api: BookingApi by inject()
    /**
     * Null means no result yet, which draws an empty column.
     */
    private val sessionTypes = mutableStateOf<Result<List<SessionType>>?>(null)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The fetch starts on every view creation, so coming back to this fragment with a new view
        // fetches again.
        load()
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    Column {
                        // onSuccess returns the same Result, so the chained onFailure runs on it,
                        // and only one of the two branches draws anything.
                        sessionTypes.value?.onSuccess { types ->
                            types.forEach { type ->
                                Text(
                                    text = type.name.orEmpty(),
                                    modifier = Modifier.fillMaxWidth().clickable {
                                        // The tapped session type goes to the next screen under
                                        // the sessionType key.
                                        findNavController().navigate(R.id.action_to_bookable_items, bundleOf("sessionType" to type))
                                    }.padding(16.dp)
                                )
                                Divider()
                            }
                        }?.onFailure {
                            Text(stringResource(R.string.generic_error_message), modifier = Modifier.padding(16.dp))
                            // Retry keeps the failure on screen until the new result replaces it.
                            Button(onClick = ::load, modifier = Modifier.padding(16.dp)) { Text(stringResource(R.string.try_again)) }
                        }
                    }
                }
            }
        }
    }

    private fun load() {
        // runCatching wraps any thrown exception in a failed Result, so errors reach the UI
        // instead of ending the coroutine. lifecycleScope belongs to the fragment, so the fetch is
        // cancelled when the fragment is destroyed.
        lifecycleScope.launch { sessionTypes.value = runCatching { api.sessionTypes() } }
    }
}
