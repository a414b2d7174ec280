/*
 * Hosts the navigation graph below a Compose toolbar. The toolbar shows the current location, a
 * filter button and a Classes/Appointments tab row. AppConfig's location LiveData drives both the
 * toolbar text and a refresh request on UserViewModel. The filter settings store drives the filter
 * badge and the filter dialog. The tab row takes its selection from the navigation back stack
 * instead of keeping its own state.
 */
package com.weldaza.fma

import android.app.AlertDialog
import android.os.Bundle
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import analytics.AnalyticsEvent
import com.weldaza.fma.core.compose.theme.AppTheme
import com.weldaza.fma.feature.book.BookTabToolbar
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.feature.location.util.showLocationQuickPicker
import com.weldaza.fma.model.Location
import com.weldaza.skyhighstudios.R
import config.AppConfig
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import settings.FilterSettings
import settings.FilterSettingsStore

class MainActivity : FragmentActivity() {
    private val userViewModel: UserViewModel by viewModel()
    private val appConfig: AppConfig by inject()
    private val filterSettings: FilterSettingsStore by inject()
    /**
     * Looked up on every access. The nav_host fragment in activity_main must be a NavHostFragment,
     * otherwise the cast throws.
     */
    private val navController get() = (supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment).navController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // A newly chosen location refreshes the classes
        var shown: Location? = null
        appConfig.location.observe(this) {
            // The first emission only records the location, because shown is still null, so the
            // initial load requests no refresh. A later, different location requests one;
            // re-emitting an equal location does nothing.
            if (shown != null && it != shown) userViewModel.setRefreshRequested(true)
            shown = it
        }
        // The layout must contain a book_toolbar ComposeView; the !! throws otherwise.
        findViewById<ComposeView>(R.id.book_toolbar)!!.setContent { AppTheme { BookTab() } }
    }

    @Composable
    private fun BookTab() {
        val location by appConfig.location.observeAsState()
        val filters by filterSettings.settings.collectAsState()
        // Starts as null until the back stack emits its first entry.
        val entry by navController.currentBackStackEntryFlow.collectAsState(null)
        // A null destination, class detail and the class list all count as the classes tab, giving
        // index 0. Any other destination selects index 1.
        val classesTab = entry?.destination?.id.let { it == null || it == R.id.bookClassesFragment || it == R.id.classDetailFragment }
        Column {
            BookTabToolbar(
                locationName = location?.name.orEmpty(),
                filtersApplied = filters.applied,
                onLocation = { showLocationQuickPicker(this@MainActivity, AnalyticsEvent.region()) },
                onFilter = ::showFilter
            )
            TabRow(selectedTabIndex = if (classesTab) 0 else 1) {
                // Pops back to the class list and keeps it on the stack, because inclusive is
                // false.
                Tab(selected = classesTab, onClick = { navController.popBackStack(R.id.bookClassesFragment, false) }, text = { Text(stringResource(R.string.classes)) })
                // Navigates only from the classes tab, so tapping Appointments while already there
                // does not push the destination again.
                Tab(selected = !classesTab, onClick = { if (classesTab) navController.navigate(R.id.action_to_session_types) }, text = { Text(stringResource(R.string.appointments)) })
            }
        }
    }

    private fun showFilter() {
        // Shows one checkbox. Each toggle writes a new FilterSettings built only from showFull
        // straight to the store. OK just closes the dialog.
        AlertDialog.Builder(this).setTitle(R.string.menu_filter)
            .setMultiChoiceItems(arrayOf(getString(R.string.show_full_classes)), booleanArrayOf(filterSettings.settings.value.showFull)) { _, _, checked ->
                filterSettings.update(FilterSettings(showFull = checked))
            }
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
