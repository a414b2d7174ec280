/*
 * Shows one class's detail screen and lets the user book it and add it to a calendar.
 * `ClassDetailViewModel` loads the class. Each class value it emits is pushed into
 * `ClassHeaderViewModel`, which supplies the header texts, chips and flags that `Content` renders.
 * Booking outcomes arrive as signals that open a confirmation dialog, a classic success dialog or
 * an error toast. Calendar permissions go through GateKeeper under a key shared by registration
 * and result observation. classId and siteId are re-read from the fragment arguments on each
 * access.
 */
package com.weldaza.fma.feature.book

import android.Manifest
import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.MutableLiveData
import classcapacity.Capacity
import com.mindbodyonline.gatekeeper.GateKeeper
import com.mindbodyonline.gatekeeper.PermissionEvent
import com.mindbodyonline.gatekeeper.PermissionResult
import com.weldaza.fma.core.compose.theme.Theme
import com.weldaza.fma.core.functional.Outcome
import com.weldaza.fma.feature.book.classes.isBookable
import com.weldaza.fma.feature.book.domain.interactor.BookingInteractor
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassDetailViewModel
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassHeaderViewModel
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.util.CalendarSupport
import com.weldaza.fma.views.fragments.FMAFragment
import com.weldaza.skyhighstudios.R
import entities.BookableItem
import org.koin.androidx.viewmodel.ext.android.viewModel
import settings.AppSettings

class ClassDetailFragment : FMAFragment() {
    val viewModel: ClassDetailViewModel by viewModel()
    private val headerViewModel: ClassHeaderViewModel by viewModel()
    private val bookingInteractor: BookingInteractor by lazy(ClassDetailFragmentSpecialInlinedInjectDefaultClosure(this, null, null))
    private val userViewModel by lazy {
        ClassDetailFragmentSpecialInlinedSharedViewModelDefaultClosure2(
            this, null, ClassDetailFragmentSpecialInlinedSharedViewModelDefaultClosure(this), null
        )() as UserViewModel
    }
    private val confirmationDialogState = BookingConfirmationDialogState()
    /**
     * Read from the arguments on every access; a missing key yields 0 from `getLong` and `getInt`.
     */
    private val classId get() = requireArguments().getLong("classId")
    private val siteId get() = requireArguments().getInt("siteId")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Disposes the composition when the view's lifecycle owner is destroyed, so the UI
            // does not outlive the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The simple class name keys both the GateKeeper registration and the lookup of this
        // fragment's permission results; the two must use the same key.
        val key = javaClass.simpleName
        GateKeeper.register(requireActivity(), key, this, this)
        // The results map may hold nothing for this key. In that case no permission observer is
        // attached.
        GateKeeper.bindResults(requireActivity(), key, this)
        (GateKeeper.permissionResults()[key] as MutableLiveData<*>?)
            ?.observe(viewLifecycleOwner, PermissionStateObserver(CalendarSupport.requiredPermissions(), this))

        val settings = AppSettings.getInstance(requireContext())
        // Fires on every class update, from a load or from a booking. Each update rebuilds the
        // header from the class and the current display settings, resets enrollment to false and
        // stops the progress spinner.
        viewModel.uiState().classEntity().observe(viewLifecycleOwner) {
            headerViewModel.setClassData(it)
            headerViewModel.setCapacity(Capacity.of(it, settings.showDuration(), settings.showClassCapacity()))
            headerViewModel.setEnrollment(false)
            progress.setInProgress(false)
        }
        viewModel.events().booked().observe(viewLifecycleOwner) {
            // When the interactor is enabled, the Compose confirmation opens, dismiss-only unless
            // the header offers add-to-calendar. Otherwise a classic dialog opens, and confirming
            // it reloads the class.
            if (bookingInteractor.enabled()) {
                confirmationDialogState.show(
                    BookingConfirmation.ClassBooked(it, userViewModel.firstName.value),
                    isDismissOnly = headerViewModel.shouldShowAddToCalendar.value != true
                )
            } else {
                dialogHelper.showDialog(R.string.dialog_success_title, R.string.class_booked_exclamation) { _, _ -> onBookingConfirmed() }
            }
        }
        viewModel.events().error().observe(viewLifecycleOwner) {
            // Stops the spinner before reporting. The text is the API error code when present,
            // else the exception message.
            progress.setInProgress(false)
            Toast.makeText(requireContext(), getString(R.string.booking_error, it), Toast.LENGTH_SHORT).show()
        }
        // Only true acts here; `dismissConfirmation` posts false, which this observer ignores.
        viewModel.events().calendarRequested().observe(viewLifecycleOwner) { if (it) addToCalendar() }
        headerViewModel.calendarAdded.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), R.string.calendar_added, Toast.LENGTH_SHORT).show()
        }
        // Loads only on first creation. After recreation, the view model's LiveData still holds
        // the class, and it re-delivers that value to the observers registered above.
        if (savedInstanceState == null) viewModel.load(classId, siteId)

        (view as ComposeView).setContent {
            Theme { Content() }
            ClassDetailFragmentShowBookingConfirmationClosure(confirmationDialogState, this)()
        }
    }

    @Composable
    private fun Content() {
        // Each `observeAsState` subscribes for the composition's lifetime and is null until the
        // first value, hence the null checks below.
        val entity by viewModel.uiState().classEntity().observeAsState()
        val staff by viewModel.uiState().staffMember().observeAsState()
        val bookingStatus by headerViewModel.bookingStatusChip.observeAsState()
        val spotsStatus by headerViewModel.spotsStatusChip.observeAsState()
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(text = headerViewModel.name.observeAsState("").value, style = MaterialTheme.typography.h5)
            Text(text = "${headerViewModel.date.observeAsState("").value}  ${headerViewModel.time.observeAsState("").value}")
            if (headerViewModel.shouldShowDuration.observeAsState(false).value) Text(headerViewModel.duration.observeAsState("").value)
            if (headerViewModel.shouldShowRoom.observeAsState(false).value) Text(headerViewModel.room.observeAsState("").value)
            if (headerViewModel.shouldShowLivestream.observeAsState(false).value) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(painterResource(headerViewModel.livestreamIconRes), contentDescription = null)
                    Text(stringResource(R.string.livestream))
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                bookingStatus?.let { ClassDetailFragmentOnViewCreatedClosure4x1x1(it)() }
                spotsStatus?.let { ClassDetailFragmentOnViewCreatedClosure5x1x1(it)() }
            }
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                ClassDetailFragmentOnViewCreatedClosure14x1x1(this@ClassDetailFragment)()
                // The fetched staff member's display name wins. Before it arrives, or after its
                // fetch failed, the class's own `staffName` is shown.
                Text(staff?.displayName ?: entity?.staffName.orEmpty())
            }
            if (entity?.isBookable() == true) {
                // Tapping starts the spinner. The class update that follows a booking, or the
                // error observer, turns it off.
                Button(onClick = { progress.setInProgress(true); viewModel.book() }) { Text(stringResource(R.string.action_book)) }
            }
            if (headerViewModel.shouldShowAddToCalendar.observeAsState(false).value) {
                TextButton(onClick = { addToCalendar() }) { Text(stringResource(R.string.add_to_calendar)) }
            }
            if (progress.inProgress.value) CircularProgressIndicator()
        }
    }

    fun onBookingConfirmed() {
        // Reloads so the screen reflects the booking; the classic success dialog calls this when
        // confirmed.
        viewModel.load(classId, siteId)
    }

    private fun addToCalendar() {
        // If both calendar permissions are already held, a granted READ_CALENDAR event goes
        // straight into a new observer built like the one registered for real results. Otherwise
        // only WRITE_CALENDAR is requested, with its rationale text.
        if (GateKeeper.hasPermission(this, Manifest.permission.READ_CALENDAR) && GateKeeper.hasPermission(this, Manifest.permission.WRITE_CALENDAR)) {
            val permission = Manifest.permission.READ_CALENDAR
            PermissionStateObserver<PermissionEvent>(CalendarSupport.requiredPermissions(), this)
                .onPermissionEvent(PermissionEvent(permission, PermissionResult.Granted(permission)))
        } else {
            GateKeeper.requestPermission(this, Manifest.permission.WRITE_CALENDAR to getString(R.string.calendar_rationale))
        }
    }

    fun onSingleBookableItemSelected(calendarId: Long) {
        // Only a `Success` carrying true counts as added. A `Failure` or a `Success` of false
        // shows the not-added toast.
        headerViewModel.addToCalendar(calendarId) { outcome ->
            if (outcome is Outcome.Success && outcome.value) {
                headerViewModel.signalAddedToCalendar()
            } else {
                Toast.makeText(requireContext(), R.string.calendar_not_added, Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun showBookableItemPicker(items: List<BookableItem>) {
        AlertDialog.Builder(requireContext()).setTitle(R.string.choose_calendar)
            .setItems(items.map { it.name }.toTypedArray()) { _, which -> onSingleBookableItemSelected(items[which].item()) }
            .show()
    }

    fun onCalendarPermissionDenied() {
        Toast.makeText(requireContext(), R.string.calendar_permission_denied, Toast.LENGTH_SHORT).show()
    }
}
