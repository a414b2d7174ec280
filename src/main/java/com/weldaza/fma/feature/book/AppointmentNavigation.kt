/*
 * Supplies a navigation target for a staff bio screen, plus the fragment that shows it. `staffBio`
 * packs coachId, siteId and region into the arguments bundle. `StaffBioFragment` reads coachId and
 * siteId back, fetches that staff member cache-first, and renders name and bio from a Compose
 * state that starts empty.
 */
package com.weldaza.fma.feature.book

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavDirections
import com.weldaza.fma.core.compose.theme.AppTheme
import com.weldaza.skyhighstudios.R
import domain.Staff
import kotlinx.coroutines.launch
import com.weldaza.fma.core.data.StaffFetchSource
import com.weldaza.fma.core.data.StaffRepository
import org.koin.android.ext.android.inject

object AppointmentNavigation {
    fun staffBio(coachId: Long, siteId: String, region: String): NavDirections = object : NavDirections {
        override val actionId = R.id.action_to_staff_bio
        // These keys must match the ones `StaffBioFragment` reads with `getLong` and `getString`.
        override val arguments = bundleOf("coachId" to coachId, "siteId" to siteId, "region" to region)
    }
}

class StaffBioFragment : Fragment() {
    private val staffRepository: StaffRepository by inject()
    /**
     * Compose state, so assigning it from the coroutine recomposes both texts; while it is null
     * they show empty strings.
     */
    private val staff = mutableStateOf<Staff?>(null)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        // Runs in the fragment's lifecycle scope, so it is cancelled with the fragment, and it is
        // launched again on each `onCreateView`.
        lifecycleScope.launch {
            staff.value = runCatching {
                // Any failure is swallowed into null, leaving the name and bio blank instead of
                // showing an error. A missing siteId is sent as an empty string.
                staffRepository.fetchStaff(args.getLong("coachId"), args.getString("siteId").orEmpty(), StaffFetchSource.CacheThenRemote)
            }.getOrNull()
        }
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    Column(modifier = Modifier.padding(16.dp)) {
                        Text(text = staff.value?.displayName.orEmpty(), style = MaterialTheme.typography.h5)
                        Text(text = staff.value?.bio.orEmpty())
                    }
                }
            }
        }
    }
}
