/*
 * Drives the appointment detail screen: it hosts a Compose tree and turns one-shot events from
 * AppointmentDetailViewModel into dialogs, toasts, navigation and activity launches. In
 * onCreateView, the fragment reads the calendar permission, registers the dialog result listeners,
 * connects GateKeeper permission results and starts observing view model events, and only then
 * builds the ComposeView. Errors are not shown by the fragment itself: they are posted to
 * messageBus, which the Compose content receives. Activities started through
 * activityResultLauncher refresh the view model when they return RESULT_OK or 555.
 * calendarPermissionGranted decides whether booking dialogs offer to request calendar access.
 */
package com.weldaza.fma.feature.book

import analytics.AnalyticsEvent
import analytics.AnalyticsScreen
import analytics.AnalyticsTracker
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import appointmentevent.AppointmentDetailEvent
import appointmentstate.AppointmentDetailState
import com.android.volley.VolleyError
import com.weldaza.fma.core.compose.ErrorMessage
import com.weldaza.fma.core.compose.MessageBus
import com.weldaza.fma.core.compose.theme.AppTheme
import com.weldaza.fma.exception.ApplicationException
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.authentication.AuthenticationArgs
import com.weldaza.fma.feature.book.domain.interactor.BookingInteractor
import com.weldaza.fma.feature.book.presentation.viewmodel.AppointmentDetailViewModel
import com.weldaza.fma.feature.common.navigation.CommonNavigation
import com.weldaza.fma.feature.familyaccounts.presentation.UserSelectionActivity
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.feature.navigation.NavigationDialogs
import com.weldaza.fma.feature.profile.CallToCompleteProfileFragment
import com.weldaza.fma.feature.profile.EditProfileActivity
import com.weldaza.fma.model.Appointment
import com.weldaza.fma.model.SessionType
import com.weldaza.fma.util.CalendarEvent
import com.weldaza.fma.util.CalendarSupport
import com.weldaza.fma.util.CalendarUtils
import com.weldaza.fma.util.DialogButtons
import com.weldaza.fma.util.NavigationActivityHelper
import com.weldaza.fma.views.AddPaymentCardActivity
import com.weldaza.fma.views.fragments.FMAFragment
import com.weldaza.skyhighstudios.R
import com.mindbodyonline.domain.VisitCancelStatus
import com.mindbodyonline.gatekeeper.GateKeeper
import config.AppConfig
import localization.LocaleHelper
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.stateViewModel
import permissions.PermissionRationale
import profilecompletion.ProfileCompletionStatus
import schedule.ScheduleItemNavigation
import java.util.ArrayList

/**
 * Host for the appointment detail screen; it extends FMAFragment, which supplies dialogHelper and
 * getFMAApplication().
 */
class AppointmentDetailFragment : FMAFragment() {

    /**
     * The arguments bundle seeds the view model's saved state. When the fragment has no arguments,
     * an empty bundle is used, so the state lambda never returns null.
     */
    private val appointmentViewModel by stateViewModel<AppointmentDetailViewModel>(state = { arguments ?: Bundle.EMPTY })
    /**
     * Scoped to the hosting activity, so other screens of the same activity see the same user
     * selection and booking-for flag.
     */
    private val userViewModel by sharedViewModel<UserViewModel>()
    /**
     * Read once, when the fragment instance is constructed. It supplies the calendar flag, the
     * region and the studio contact title.
     */
    private val appConfig = getFMAApplication().appConfig

    /**
     * showError posts errors here, and AppointmentDetailContent receives the same instance, which
     * is how error messages reach the Compose UI.
     */
    private val messageBus = MessageBus()
    /**
     * True when either calendar read or write permission is held. refreshCalendarPermission
     * updates it, and both booking result paths read it.
     */
    private var calendarPermissionGranted = false
    /**
     * Passed to the Compose content. showBookingResult calls show on it only when the booking
     * interactor is enabled.
     */
    private val bookingManager = BookingConfirmationDialogState()

    /**
     * Registered in a field initializer so registration happens before the fragment starts, which
     * registerForActivityResult requires. Any other result code, including a cancelled launch,
     * leaves the current state untouched.
     */
    private val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK || result.resultCode == 555) {
                appointmentViewModel.refresh()
            }
        }

    /**
     * Resolved lazily by Koin on first access in showBookingResult, where enabled() picks the
     * Compose confirmation over the legacy dialog.
     */
    private val bookingInteractor: BookingInteractor by inject()

    // ---- UI content ----

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs before composition so the first frame reflects the current permission state.
        refreshCalendarPermission()
        // The listeners are tied to this fragment's lifecycle, and registering again replaces any
        // earlier listener for the same key.
        registerFragmentResultListeners()

        // This permission list is handed to PermissionObserver below.
        val permissions = CalendarSupport.requiredPermissions()
        // Registration and result lookup both use the class simple name as the key, so they must
        // stay in step for results to arrive.
        activity?.let { GateKeeper.register(it, javaClass.simpleName, this, this) }
        activity?.let {
            GateKeeper.bindResults(it, javaClass.simpleName, this)
            // If GateKeeper has no entry for this key, the cast yields null and nothing is
            // observed.
            val liveData = GateKeeper.permissionResults()[javaClass.simpleName] as MutableLiveData<*>?
            liveData?.observe(viewLifecycleOwner, PermissionObserver(permissions, this))
        }

        // The observer is bound to the view lifecycle, so it stops when the view is destroyed.
        // Event types not listed fall through to the else branch and are ignored.
        appointmentViewModel.events.observe(viewLifecycleOwner) { event ->
            when (event) {
                is AppointmentDetailEvent.AppointmentBooked -> showBookingResult(event.appointment)
                AppointmentDetailEvent.CancelRequested -> showCancelDialog()
                AppointmentDetailEvent.CancelSucceeded -> showCancelSuccess()
                AppointmentDetailEvent.MissingBilling -> showMissingBillingInfoDialog()
                is AppointmentDetailEvent.ProfileIncomplete -> showCreateProfileDialog(event.status)
                is AppointmentDetailEvent.OpenServices -> openServicesScreen(event.appointment)
                AppointmentDetailEvent.LoginRequired -> launchLoginActivity()
                AppointmentDetailEvent.InvalidTime -> showInvalidTimeError()
                is AppointmentDetailEvent.BookingFailed -> handleBookingError(event.error)
                is AppointmentDetailEvent.LateCancelNotAllowed -> showLateCancelNotAllowed()
                is AppointmentDetailEvent.VisitLoadFailed -> onVisitLoadFailed(event.error)
                is AppointmentDetailEvent.Error -> showError(event.error)
                else -> Unit
            }
        }

        // The composition is disposed when the view tree's lifecycle is destroyed, not when the
        // view is detached from the window.
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    // Each callback routes a UI action back to a fragment method, so the Compose
                    // code needs no reference to navigation or dialogs.
                    AppointmentDetailContent(
                        viewModel = appointmentViewModel,
                        userViewModel = userViewModel,
                        bookingManager = bookingManager,
                        messageBus = messageBus,
                        onDateClick = { showAppointmentInfoDialog() },
                        onCoachClick = { openStaffBio() },
                        onFamilyMembersClick = { openUserSelection() },
                        onAddToCalendar = { addAppointmentToCalendar(it) },
                        onCalendarPermissionRequest = { requestCalendarPermission() },
                        onCalendarPermissionRefresh = { refreshCalendarPermission() }
                    )
                }
            }
        }
    }

    /**
     * Does nothing unless the state is a Visit. A CANCELLABLE_LATE status gets the late-cancel
     * wording, and every other status gets the plain confirmation. Only the positive button calls
     * cancelVisit; the outcome comes back later as a view model event.
     */
    private fun showCancelDialog() {
        val visit = (appointmentViewModel.state.value as? AppointmentDetailState.Visit) ?: return
        val title = getString(R.string.dialog_attention_title)
        val message = if (visit.cancelStatus == VisitCancelStatus.CANCELLABLE_LATE) {
            getString(R.string.appointment_late_cancel_message, visit.scheduleItem.sessionType?.name)
        } else {
            getString(R.string.appointment_cancel_confirmation_message, visit.scheduleItem.sessionType?.name)
        }
        dialogHelper.showConfirmationDialog(title, message) { _, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                appointmentViewModel.cancelVisit()
            }
        }
    }

    /**
     * VolleyError becomes ErrorMessage.Network, any other throwable with a message becomes Text
     * with that message, and a null message becomes Generic. For example,
     * ApplicationException("Slot taken") is posted as Text("Slot taken").
     */
    private fun showError(throwable: Throwable) {
        if (throwable is VolleyError) {
            messageBus.post(ErrorMessage.Network)
        } else {
            throwable.message?.let { messageBus.post(ErrorMessage.Text(it)) }
                ?: run { messageBus.post(ErrorMessage.Generic) }
        }
    }

    /**
     * Only a message exactly equal to "visitNotFound" gets the not-found wording. Whatever the
     * message, the toast is followed by leaving the screen.
     */
    private fun onVisitLoadFailed(throwable: Throwable) {
        val message = if (throwable.message == "visitNotFound") {
            getString(R.string.visit_not_found)
        } else {
            getString(R.string.error_retrieving_visit)
        }
        Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show()
        CommonNavigation.navigateBack(findNavController(), requireActivity())
    }

    /**
     * Wrapping the localized text in an ApplicationException sends it through showError's Text
     * branch.
     */
    private fun showInvalidTimeError() {
        showError(ApplicationException(getString(R.string.appointment_invalid_time)))
    }

    /**
     * The result key must match the listener in registerFragmentResultListeners, whose positive
     * branch opens AddPaymentCardActivity.
     */
    private fun showMissingBillingInfoDialog() {
        NavigationDialogs.showDialog(
            fragment = this,
            title = getString(R.string.profile_missing_billing_info_title),
            message = getString(R.string.profile_missing_billing_info),
            positiveButton = getString(R.string.profile_missing_billing_info_button),
            negativeButton = getString(R.string.not_now),
            resultKey = "update.billing.info"
        )
    }

    /**
     * When canCreate is true, the dialog's "update.profile" result leads to EditProfileActivity.
     * Otherwise the complete-profile screen is shown with the status text and the BOOK action, and
     * no listener in this fragment handles it.
     */
    private fun showCreateProfileDialog(status: ProfileCompletionStatus) {
        if (status.canCreate) {
            NavigationDialogs.showDialog(
                fragment = this,
                title = getString(R.string.profile_missing_required_fields_title),
                message = getString(R.string.profile_missing_required_fields),
                positiveButton = getString(R.string.profile_missing_required_fields_button),
                negativeButton = getString(R.string.not_now),
                resultKey = "update.profile"
            )
        } else {
            NavigationDialogs.showCompleteProfile(
                fragment = this,
                title = status.title,
                message = status.message,
                action = CallToCompleteProfileFragment.Action.BOOK
            )
        }
    }

    /**
     * Launched through activityResultLauncher, so returning with RESULT_OK or 555 reloads the
     * appointment.
     */
    private fun openServicesScreen(appointment: Appointment) {
        val args = Bundle().apply {
            putParcelable("posServicesFragment_ARG_APPOINTMENT", appointment)
            putString("posServicesFragment_ARG_REGION", AnalyticsEvent.region())
        }
        val navIntent = NavigationActivityHelper.createIntent(context, args)
        activityResultLauncher.launch(navIntent)
    }

    /**
     * Going through the launcher means a successful login refreshes the screen.
     */
    private fun launchLoginActivity() {
        val intent = Intent(context, AuthenticationActivity::class.java)
        intent.putExtras(AuthenticationArgs(AuthenticationActivity.StartMode.LOGIN).build())
        activityResultLauncher.launch(intent)
    }

    /**
     * Only WRITE_CALENDAR is requested. The outcome arrives through the GateKeeper live data
     * observed by PermissionObserver in onCreateView.
     */
    private fun requestCalendarPermission() {
        val rationale = getString(R.string.calendar_rationale)
        GateKeeper.requestPermission(this, PermissionRationale.create("android.permission.WRITE_CALENDAR", rationale))
    }

    /**
     * Both listeners act only when RESULT_ACTION equals ACTION_POSITIVE; any other action leaves
     * the screen as it is.
     */
    private fun registerFragmentResultListeners() {
        parentFragmentManager.setFragmentResultListener(
            "update.profile",
            this
        ) { _, bundle ->
            if (bundle.getInt(NavigationDialogs.RESULT_ACTION) == NavigationDialogs.ACTION_POSITIVE) {
                // The launch is skipped if the fragment is no longer attached to an activity.
                activity?.let {
                    activityResultLauncher.launch(
                        Intent(
                            it,
                            EditProfileActivity::class.java
                        )
                    )
                }
            }
        }
        parentFragmentManager.setFragmentResultListener(
            "update.billing.info",
            this
        ) { _, bundle ->
            if (bundle.getInt(NavigationDialogs.RESULT_ACTION) == NavigationDialogs.ACTION_POSITIVE) {
                val intent = AddPaymentCardActivity.createIntent(requireContext(), null, true)
                activityResultLauncher.launch(intent)
            }
        }
    }

    /**
     * Does nothing if there is no state or schedule item. The third argument tells the target
     * whether the screen is showing a Visit. The activity is started with startActivity, so
     * returning from it does not trigger a refresh.
     */
    private fun openScheduleItemDetail() {
        appointmentViewModel.state.value?.let { state ->
            state.scheduleItem?.let { scheduleItem ->
                val intent = ScheduleItemNavigation.createIntent(
                    requireContext(),
                    scheduleItem,
                    state is AppointmentDetailState.Visit
                )
                startActivity(intent)
            }
        }
    }

    /**
     * The check passes if either permission is held. For example, with only READ_CALENDAR granted
     * the flag becomes true, and the legacy booking dialog then omits the add-reminder button.
     */
    private fun refreshCalendarPermission() {
        calendarPermissionGranted =
            GateKeeper.hasPermission(this, "android.permission.WRITE_CALENDAR") ||
                    GateKeeper.hasPermission(this, "android.permission.READ_CALENDAR")
    }

    /**
     * Returns early when there is no staff or the bio is null or empty, so coaches without a bio
     * are not clickable.
     */
    private fun openStaffBio() {
        val staff = appointmentViewModel.state.value?.scheduleItem?.staff
        if (staff == null || staff.bio?.isNotEmpty() != true) return
        findNavController().navigate(
            AppointmentNavigation.staffBio(
                coachId = staff.id.toLong(),
                siteId = AppConfig.get(context).gymInfo?.siteId.toString(),
                region = AnalyticsEvent.region()
            )
        )
    }

    /**
     * The region, locale and isBookingFor are set on the activity-scoped view model before launch
     * so the selection screen can read them. It is started with startActivity, so no refresh
     * follows its return.
     */
    private fun openUserSelection() {
        userViewModel.setRegionAndLocale(AnalyticsEvent.region(), LocaleHelper.locale())
        userViewModel.isBookingFor = true
        val intent = Intent(requireContext(), UserSelectionActivity::class.java)
        intent.putExtra("title_res_id", R.string.who_are_you_booking_for)
        intent.putExtra("region", AnalyticsEvent.region())
        startActivity(intent)
    }

    // ---- Booking and cancel result dialogs ----

    private fun showBookingResult(appointment: Appointment) {
        // A null first name selects the booking message that has no user name.
        val userName = userViewModel.firstName.value
        // Falls back to an empty string when the state has no session type name.
        val session = appointmentViewModel.state.value?.scheduleItem?.sessionType?.name.orEmpty()

        // When enabled, the Compose confirmation is used. Otherwise the legacy success dialog is
        // built below.
        if (bookingInteractor.enabled()) {
            // The fresh SessionType combines the id from the booked appointment with the name from
            // the current screen state.
            val book = SessionType().apply {
                id = appointment.sessionType?.id
                name = session
            }
            // copy leaves the appointment passed in unchanged, and only the copy is shown.
            val newAppointment = appointment.copy(sessionType = book)
            bookingManager.show(
                BookingConfirmation.AppointmentBooked(newAppointment, userName),
                calendarPermissionGranted,
            )
        } else {
            val text =
                if (userName == null) getString(R.string.appointment_book_success, session)
                else getString(R.string.appointment_for_user_book_success, userName, session)
            val addToCalendar = getString(R.string.booking_add_reminder)
            // The add-reminder label is passed in the second slot only while calendar permission
            // is missing; otherwise that slot is null.
            val buttons = DialogButtons.create(
                getString(R.string.close),
                if (!calendarPermissionGranted) addToCalendar else null,
                null
            )
            val title = getString(R.string.dialog_success_title)
            // The neutral button leaves the screen. The positive button requests calendar
            // permission if it is still missing.
            val onClickListener = DialogInterface.OnClickListener { _, which ->
                when (which) {
                    DialogInterface.BUTTON_NEUTRAL -> {
                        CommonNavigation.navigateBack(findNavController(), activity)
                    }

                    DialogInterface.BUTTON_POSITIVE -> {
                        if (!calendarPermissionGranted) requestCalendarPermission()
                    }
                }
            }
            // Runs before the dialog appears, whichever button is pressed later;
            // addAppointmentToCalendar's own calendar-enabled check is the only gate.
            addAppointmentToCalendar(appointment)
            // On dismiss, the booking-complete screen is tracked and the schedule item detail is
            // opened.
            val cb = object : DialogInterface.OnDismissListener {
                override fun onDismiss(dialog: DialogInterface?) {
                    AnalyticsTracker.trackScreen(AnalyticsEvent.region(), AnalyticsScreen.bookingComplete())
                    openScheduleItemDetail()
                }
            }
            dialogHelper.showSuccessDialog(title, text, buttons, onClickListener, cb)
        }
    }

    /**
     * With a known session type, the error text combines the session name with the original
     * message. For example, "Yoga" and "Class full" are both formatted into
     * appointment_error_default. Without a session type, the original throwable goes to showError.
     */
    private fun handleBookingError(throwable: Throwable) {
        appointmentViewModel.state.value?.scheduleItem?.sessionType?.let { book ->
            showError(
                ApplicationException(
                    getString(
                        R.string.appointment_error_default,
                        book.name,
                        throwable.message
                    )
                )
            )
        } ?: run {
            showError(throwable)
        }
    }

    /**
     * Nothing is shown when the state has no session type. The studio name falls back to the app
     * name when the gym has no contact title.
     */
    private fun showLateCancelNotAllowed() {
        appointmentViewModel.state.value?.scheduleItem?.sessionType?.let { book ->
            val studioName =
                appConfig.gymInfo?.contact?.title ?: getString(R.string.bma_app_name)
            showError(
                ApplicationException(
                    getString(
                        R.string.appointment_late_cancel_no_visits,
                        book.name, studioName
                    )
                )
            )
        }
    }

    /**
     * The reminder list gets an entry only when the state is a Visit; for any other state it stays
     * empty.
     */
    private fun showCancelSuccess() {
        val identityUserId = userViewModel.identityUserId
        val calendarEvents: MutableList<CalendarEvent.Builder> = ArrayList()
        val state = appointmentViewModel.state.value
        if (state is AppointmentDetailState.Visit) {
            val startDateTime = state.appointment.startDateTime
            val endDateTime = state.appointment.endDateTime
            calendarEvents.add(
                CalendarEvent.Builder().apply {
                    setTitle(state.scheduleItem.sessionType?.name)
                    setStartDate(startDateTime)
                    setEndDate(endDateTime)
                }
            )
            // The calendar event is removed only when the calendar feature is enabled. The gym
            // name falls back to the app name, as in addAppointmentToCalendar.
            if (appConfig.isCalendarEnabled()) {
                val title = getFMAApplication()
                    .gym?.name ?: getString(R.string.bma_app_name)
                CalendarUtils.removeEvent(
                    context,
                    state.appointment.id.toInt(),
                    appConfig.region,
                    title,
                    endDateTime,
                    identityUserId
                )
            }
        }
        // Where calendar support exists, the cancel-reminder dialog comes first and the success
        // dialog opens from its callback. Otherwise the success dialog appears directly. In both
        // paths, clicking the success dialog leaves the screen.
        if (CalendarSupport.isAvailable(requireContext())) {
            CalendarEvent.showCancelReminderDialog(calendarEvents, activity) { _, _ ->
                dialogHelper.showDialog(
                    R.string.dialog_success_title,
                    R.string.dialog_appointment_has_been_canceled_message
                ) { _: DialogInterface?, _: Int ->
                    CommonNavigation.navigateBack(findNavController(), activity)
                }
            }
        } else {
            dialogHelper.showDialog(
                R.string.dialog_success_title,
                R.string.dialog_appointment_has_been_canceled_message
            ) { _: DialogInterface?, _: Int ->
                CommonNavigation.navigateBack(findNavController(), activity)
            }
        }
    }

    /**
     * Does nothing unless the calendar feature is enabled. A null appointmentID is passed as 0.
     */
    private fun addAppointmentToCalendar(appointment: Appointment) {
        if (appConfig.isCalendarEnabled()) {
            val gymName = getFMAApplication()
                .gym?.name ?: getString(R.string.bma_app_name)
            CalendarUtils.addEvent(
                context,
                appointment.appointmentID?.toInt() ?: 0,
                appConfig.region,
                gymName,
                appointment.endDateTime,
                userViewModel.identityUserId
            )
        }
    }

    private fun showAppointmentInfoDialog() {
        // With no state, the info dialog is not shown.
        val state = appointmentViewModel.state.value ?: return
        val calendarEvent = CalendarEvent.Builder().apply {
            setTitle(state.scheduleItem.sessionType?.name)
            // The two address lines are joined as "address, address2".
            setLocation(String.format("%s, %s", state.scheduleItem.location?.address, state.scheduleItem.location?.address2))
            setStartDate(state.scheduleItem.startDateTime)
            setEndDate(state.scheduleItem.endDateTime)
        }
        // Any button in the info dialog leaves the screen.
        val callback = DialogInterface.OnClickListener { _, _ ->
            CommonNavigation.navigateBack(findNavController(), activity)
        }
        CalendarEvent.showInfoDialog(listOf(calendarEvent), callback, activity)
    }

    companion object
}
